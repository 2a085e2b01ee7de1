/*
 * A Sticker that draws a bitmap at its own pixel size and leaves the fitting to the matrix. The
 * constructor scales the bitmap to fit inside the layout, keeping its aspect ratio, and centres
 * it.
 */
package com.vk.attachpicker.stickers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A picture, scaled to fit the layout it is put on and centred in it.
 */
public class ImageSticker extends Sticker {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ImageSticker(Bitmap bitmap, int layoutWidth, int layoutHeight) {
        this.bitmap = bitmap;
        // The smaller ratio makes the whole bitmap fit: a 540x540 bitmap in a 1080x1920 layout
        // gets min(2, 3.56) = 2.
        float scale = Math.min((float) layoutWidth / bitmap.getWidth(), (float) layoutHeight / bitmap.getHeight());
        matrix.setScale(scale, scale);
        // Centres the scaled size; in that example the offset is (0, (1920 - 1080) / 2) = (0,
        // 420).
        matrix.postTranslate((layoutWidth - bitmap.getWidth() * scale) / 2, (layoutHeight - bitmap.getHeight() * scale) / 2);
    }

    @Override
    public float getWidth() {
        // The unscaled size: the matrix does the scaling, and contains() tests in these
        // coordinates.
        return bitmap.getWidth();
    }

    @Override
    public float getHeight() {
        return bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
