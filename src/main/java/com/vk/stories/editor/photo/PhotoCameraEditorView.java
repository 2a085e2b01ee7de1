/*
 * Adds a sticker drawing layer to the base camera editor and shows the photo on that layer as an
 * image sticker. onViewReady looks up the drawing view and wires its listeners. It must run before
 * setImage or getMovingSticker, which use drawingView without a null check. The moving sticker and
 * the readiness check combine the drawing layer's state with the base class's answer.
 */
package com.vk.stories.editor.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.vk.attachpicker.stickers.ImageSticker;
import com.vk.attachpicker.stickers.Sticker;
import com.vk.attachpicker.stickers.StickersDrawingState;
import com.vk.attachpicker.stickers.StickersDrawingView;
import com.vk.stories.editor.base.BaseCameraEditorView;

@SuppressLint("ViewConstructor")
public class PhotoCameraEditorView extends BaseCameraEditorView
        implements PhotoCameraEditorContract.PhotoCameraEditorListener {

    /**
     * Never consumes the event, since both paths return false. It only asks an ancestor not to
     * intercept, and only when isFilterDelete() is false.
     */
    private final OnTouchListener interceptTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean scroll = !isFilterDelete();
            if (!scroll) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
                // Climbs three parents and calls requestDisallowInterceptTouchEvent(true) on that
                // ancestor, so it lets a one-finger gesture that starts on the drawing view reach
                // it.
                v.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
            }
            return false;
        }
    };

    //sticker image
    private ImageSticker stickerImage;

    private StickersDrawingView drawingView;

    public PhotoCameraEditorView(Context context) {
        super(context);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        drawingView = (StickersDrawingView) findViewById(R.id.drawing_view);
        drawingView.setOnStickerMoveListener(stickerListener);
        drawingView.setOnEmptySpaceClickListener(stickerListener);
        drawingView.setOnEmptySpaceLongPressListener(stickerListener);
        drawingView.setMoveAllowedPointersCount(2);
        drawingView.setInterceptTouchListener(interceptTouchListener);
    }

    @Override
    public void onPageSelected(int position) {
        overlayView.setVisibility(GONE);
        super.onPageSelected(position);
    }

    public StickersDrawingState getContentDrawingState() {
        // Returns null until onViewReady has assigned drawingView.
        return drawingView == null ? null : drawingView.getDrawingStateCopy();
    }

    public StickersDrawingView getContentDrawingView() {
        return drawingView;
    }

    @Override
    public Sticker getMovingSticker() {
        Sticker sticker = drawingView.getMovingSticker();
        // A sticker moving on the drawing layer takes priority. The base class is asked only when
        // that layer has none.
        return sticker == null ? super.getMovingSticker() : sticker;
    }

    @Override
    public boolean isDrawingReady() {
        // Ready when the drawing layer is absent or idle, and the base class also reports ready.
        return (drawingView == null || drawingView.isIdle())
                && super.isDrawingReady();
    }

    public void setImage(Bitmap image) {
        // Removes the previous image sticker, so repeated calls leave one photo sticker on the
        // layer. The new one is sized from the layout dimensions at call time.
        if (stickerImage != null) {
            drawingView.removeSticker(stickerImage);
        }
        stickerImage = new ImageSticker(image, getLayoutWidth(),
                getLayoutHeight());
        drawingView.addSticker(stickerImage);
    }
}
