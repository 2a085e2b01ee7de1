/*
 * The base for everything drawn over a picture. Subclasses draw in their own unscaled coordinates,
 * and the shared matrix maps them onto the drawing for drawing, hit testing, centring and moving.
 */
package com.vk.attachpicker.stickers;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Something drawn over a picture, placed by its matrix.
 */
public abstract class Sticker {
    protected final Matrix matrix = new Matrix();

    public abstract float getWidth();

    public abstract float getHeight();

    protected abstract void onDraw(Canvas canvas);

    public void draw(Canvas canvas) {
        // save and restore keep this matrix from carrying over into the next sticker drawn.
        canvas.save();
        canvas.concat(matrix);
        onDraw(canvas);
        canvas.restore();
    }

    /** Whether the point (in the drawing's coordinates) falls on the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into the sticker's own coordinates, then checks it against 0..width
        // and 0..height.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }

    public void translate(float dx, float dy) {
        // postTranslate moves by drawing distance, whatever the scale.
        matrix.postTranslate(dx, dy);
    }

    /** The sticker's centre in the drawing's coordinates. */
    public float[] getCenter() {
        float[] point = {getWidth() / 2, getHeight() / 2};
        // For example, a 540x540 sticker scaled by 2 and moved by (0, 420) has its centre at (540,
        // 960).
        matrix.mapPoints(point);
        return point;
    }
}
