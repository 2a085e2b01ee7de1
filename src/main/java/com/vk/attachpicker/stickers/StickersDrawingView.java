/*
 * A view that owns an ordered sticker list, draws it bottom to top and turns touches into
 * dragging. onTouchEvent offers each event first to an optional intercept listener, then to a
 * GestureDetector for taps and long presses. It then picks, moves or releases a sticker. lastX and
 * lastY carry the previous pointer position between events, so every move is a delta.
 */
package com.vk.attachpicker.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * Draws stickers over a picture; a finger drags the top sticker under it (with at most the allowed number of
 * pointers down), and a tap or long press on no sticker goes to their listeners.
 */
public class StickersDrawingView extends View {
    public interface OnStickerMoveListener {
        void onStickerMove(Sticker sticker, boolean moving);
    }

    public interface OnEmptySpaceClickListener {
        void onEmptySpaceClick();
    }

    public interface OnEmptySpaceLongPressListener {
        void onEmptySpaceLongPress();
    }

    /**
     * Draw order equals list order: the last sticker added is on top and is hit first.
     */
    private final ArrayList<Sticker> stickers = new ArrayList<>();
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; non-null means a drag is in
     * progress.
     */
    private Sticker movingSticker;
    private float lastX, lastY;
    /**
     * Moves are skipped while more pointers than this are down; with the default of 1, a
     * two-finger gesture holds the sticker still.
     */
    private int moveAllowedPointersCount = 1;
    private OnTouchListener interceptTouchListener;
    private OnStickerMoveListener moveListener;
    private OnEmptySpaceClickListener emptySpaceClickListener;
    private OnEmptySpaceLongPressListener emptySpaceLongPressListener;
    private final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The detector sees ACTION_UP before the switch clears movingSticker, so a tap on a
            // sticker is not reported as an empty-space click.
            if (movingSticker == null && emptySpaceClickListener != null) emptySpaceClickListener.onEmptySpaceClick();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press fires after a delay while the finger is still down. By then
            // movingSticker is already set if the press landed on a sticker.
            if (movingSticker == null && emptySpaceLongPressListener != null) emptySpaceLongPressListener.onEmptySpaceLongPress();
        }
    });

    public StickersDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        invalidate();
    }

    public void removeSticker(Sticker sticker) {
        stickers.remove(sticker);
        invalidate();
    }

    /**
     * Returns a state holding a copy of the list, not a live view of it.
     */
    public StickersDrawingState getDrawingStateCopy() {
        return new StickersDrawingState(stickers);
    }

    public Sticker getMovingSticker() {
        return movingSticker;
    }

    public boolean isIdle() {
        return movingSticker == null;
    }

    public void setMoveAllowedPointersCount(int count) {
        moveAllowedPointersCount = count;
    }

    public void setInterceptTouchListener(OnTouchListener listener) {
        interceptTouchListener = listener;
    }

    public void setOnStickerMoveListener(OnStickerMoveListener listener) {
        moveListener = listener;
    }

    public void setOnEmptySpaceClickListener(OnEmptySpaceClickListener listener) {
        emptySpaceClickListener = listener;
    }

    public void setOnEmptySpaceLongPressListener(OnEmptySpaceLongPressListener listener) {
        emptySpaceLongPressListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) sticker.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A consumed event skips the detector and the position update, so the next move's delta is
        // measured from the last event this view handled.
        if (interceptTouchListener != null && interceptTouchListener.onTouch(this, event)) return true;
        detector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Searches from the top sticker down and stops at the first hit, so overlapping
                // stickers yield the topmost.
                for (int i = stickers.size() - 1; i >= 0 && movingSticker == null; i--) {
                    if (stickers.get(i).contains(event.getX(), event.getY())) movingSticker = stickers.get(i);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // getX and getY give the first pointer's position. Extra fingers beyond the limit
                // freeze the drag without ending it.
                if (movingSticker != null && event.getPointerCount() <= moveAllowedPointersCount) {
                    // A delta from the previous event: last (100, 200) and now (110, 195) move the
                    // sticker by (10, -5).
                    movingSticker.translate(event.getX() - lastX, event.getY() - lastY);
                    if (moveListener != null) moveListener.onStickerMove(movingSticker, true);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared before the listener runs, so isIdle() already returns true inside
                // onStickerMove(sticker, false).
                Sticker released = movingSticker;
                movingSticker = null;
                if (released != null && moveListener != null) moveListener.onStickerMove(released, false);
                break;
        }
        // Updated after every handled event, including DOWN, so the first move is measured from
        // the touch-down point.
        lastX = event.getX();
        lastY = event.getY();
        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
