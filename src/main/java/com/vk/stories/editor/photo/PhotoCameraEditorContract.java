/*
 * Nests the photo editor's view interface: a bitmap goes in through setImage, and the stickers
 * drawn over it come back as a StickersDrawingState.
 */
package com.vk.stories.editor.photo;

import android.graphics.Bitmap;

import com.vk.attachpicker.stickers.StickersDrawingState;

/**
 * The photo story editor's contract.
 */
public interface PhotoCameraEditorContract {
    /** What the editor's presenter asks of the view: show the photo, give the stickers drawn over it. */
    interface PhotoCameraEditorListener {
        void setImage(Bitmap image);

        StickersDrawingState getContentDrawingState();
    }
}
