package com.vk.stories.editor.base;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import com.vk.attachpicker.stickers.ImageSticker;
import com.vk.attachpicker.stickers.Sticker;
import com.vk.attachpicker.stickers.StickersDrawingView;
import com.vk.attachpicker.widget.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The editor's stickers: adds a loaded one (a loading dialog shows when it takes over 300 ms), shows the delete area
 * while one is dragged and deletes it when it is dropped there; a tap on no sticker shows or hides the overlay.
 */
public class StickerEditorViewListener implements StickersDrawingView.OnStickerMoveListener,
        StickersDrawingView.OnEmptySpaceClickListener, StickersDrawingView.OnEmptySpaceLongPressListener {
    static class BitmapResult {
        final Bitmap bitmap;
        final boolean fitToLayout;

        BitmapResult(Bitmap bitmap, boolean fitToLayout) {
            this.bitmap = bitmap;
            this.fitToLayout = fitToLayout;
        }
    }

    final class LoadingDialogRunnable implements Runnable {
        /**
         * Stays empty until run creates the dialog.
         */
        final AtomicReference dialogRef;
        final StickerEditorViewListener listener;

        private LoadingDialogRunnable() {
            this.listener = StickerEditorViewListener.this;
            this.dialogRef = new AtomicReference();
        }

        @Override
        public void run() {
            AtomicReference ref = this.dialogRef;
            // This creates and shows a dialog, so it must run on the main thread.
            Dialog dialog = LoadingDialog.create(this.listener.editorView.getContext(), Integer.valueOf(2131822768));
            ref.set(dialog);
            ((Dialog)this.dialogRef.get()).show();
        }
    }

    private final BaseCameraEditorView editorView;

    StickerEditorViewListener(BaseCameraEditorView editorView) {
        this.editorView = editorView;
    }

    /** Adds the sticker of the loaded image, fitted to the editor or at the image's own size. */
    public Disposable addSticker(Observable<Bitmap> image, boolean fitToLayout) {
        LoadingDialogRunnable loading = new LoadingDialogRunnable();
        editorView.postDelayed(loading, 300);
        return image.map(new StickerEditorViewListener$1(this, fitToLayout)).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            editorView.removeCallbacks(loading);
            Dialog dialog = (Dialog) loading.dialogRef.get();
            if (dialog != null) dialog.dismiss();
            int width = result.fitToLayout ? editorView.getLayoutWidth() : result.bitmap.getWidth();
            int height = result.fitToLayout ? editorView.getLayoutHeight() : result.bitmap.getHeight();
            editorView.getContentDrawingView().addSticker(new ImageSticker(result.bitmap, width, height));
        });
    }

    @Override
    public void onStickerMove(Sticker sticker, boolean moving) {
        View area = editorView.getDeleteAreaView();
        float[] center = sticker.getCenter();
        boolean over = center[0] >= area.getLeft() && center[0] <= area.getRight() && center[1] >= area.getTop() && center[1] <= area.getBottom();
        if (moving) {
            area.setVisibility(View.VISIBLE);
            if (over != editorView.isFilterDelete()) editorView.getDeleteAreaView().animateToProgress(over ? 1 : 0);
            return;
        }
        if (over) editorView.getContentDrawingView().removeSticker(sticker);
        editorView.getDeleteAreaView().hide();
        area.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onEmptySpaceClick() {
        View overlay = editorView.overlayView;
        overlay.setVisibility(overlay.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onEmptySpaceLongPress() {
        onEmptySpaceClick();
    }
}
