/*
 * Bridges the drawing view's callbacks to the editor. addSticker turns a bitmap stream into a
 * completion handed to the editor's StickersDelegate, onStickerMove drives the delete area from
 * the sticker's centre, and empty-space taps toggle the overlay. A delayed runnable shows a
 * loading dialog, and the stream's finally step cancels or dismisses it. BitmapResult carries the
 * fit flag alongside each bitmap through the stream.
 */
package com.vk.stories.editor.base;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import com.dalsaza.lite.R;
import com.vk.attachpicker.stickers.ImageSticker;
import com.vk.attachpicker.stickers.Sticker;
import com.vk.attachpicker.stickers.StickersDrawingView;
import com.vk.attachpicker.widget.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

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

    private final BaseCameraEditorView editorView;
    private boolean overDeleteArea;

    StickerEditorViewListener(BaseCameraEditorView editorView) {
        this.editorView = editorView;
    }

    static BaseCameraEditorView getEditorView(StickerEditorViewListener listener) {
        return listener.editorView;
    }

    /**
     * Adds the sticker of the loaded image, fitted to the editor or at the image's own size; the editor's stickers
     * delegate is loading meanwhile. An image that fails to load adds nothing.
     */
    public Disposable addSticker(Observable<Bitmap> image, boolean fitToLayout) {
        LoadingDialogRunnable loading = new LoadingDialogRunnable(this);
        // Posted to the editor's queue, so the dialog appears only if the load is still running
        // 300 ms later.
        editorView.postDelayed(loading, 300);
        // doFinally sits after observeOn, so a normal or failed end runs it on the main thread. It
        // also runs when the returned Disposable is disposed.
        return editorView.stickersDelegate.load(editorView, image.map(new BitmapResultMapper(this, fitToLayout)).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> {
            // Removing the callback means a load that ends within 300 ms never shows the dialog;
            // one that ends later finds the dialog in dialogRef and dismisses it.
            editorView.removeCallbacks(loading);
            Dialog dialog = (Dialog) loading.dialogRef.get();
            if (dialog != null) dialog.dismiss();
        }).doOnNext(result -> {
            // Example: fitted on a 1080 by 1920 editor, the sticker is 1080 by 1920 whatever the
            // bitmap is; unfitted, a 512 by 512 bitmap gives a 512 by 512 sticker.
            int width = result.fitToLayout ? editorView.getLayoutWidth() : result.bitmap.getWidth();
            int height = result.fitToLayout ? editorView.getLayoutHeight() : result.bitmap.getHeight();
            // ignoreElements and onErrorComplete, at the end of this chain, turn any end, even a
            // failed load, into completion, so the delegate still clears its loading flag.
            editorView.getContentDrawingView().addSticker(new ImageSticker(result.bitmap, width, height));
        }).ignoreElements().onErrorComplete());
    }

    @Override
    public void onStickerMove(Sticker sticker, boolean moving) {
        View area = editorView.getDeleteAreaView();
        float[] center = sticker.getCenter();
        // The bounds are inclusive: a centre lying exactly on the area's edge counts as over it.
        boolean over = center[0] >= area.getLeft() && center[0] <= area.getRight() && center[1] >= area.getTop() && center[1] <= area.getBottom();
        if (moving) {
            area.setVisibility(View.VISIBLE);
            // The animation starts only when the over state flips, not on every move event.
            if (over != overDeleteArea) editorView.getDeleteAreaView().animateToProgress(over ? 1 : 0);
            overDeleteArea = over;
            return;
        }
        // Reset on release so the next drag starts from "not over" and animates in again when it
        // enters the area.
        overDeleteArea = false;
        if (over) editorView.getContentDrawingView().removeSticker(sticker);
        editorView.getDeleteAreaView().hide();
        area.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onEmptySpaceClick() {
        View overlay = editorView.overlayView;
        // Switches between VISIBLE and GONE; an INVISIBLE overlay becomes VISIBLE.
        overlay.setVisibility(overlay.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onEmptySpaceLongPress() {
        onEmptySpaceClick();
    }

    /**
     * Pairs each emitted bitmap with the fit flag captured at creation, so the flag travels along with it.
     */
    static class BitmapResultMapper implements Function<Bitmap, StickerEditorViewListener.BitmapResult> {
       final boolean fitToLayout;
       final StickerEditorViewListener listener;

       BitmapResultMapper(StickerEditorViewListener listener, boolean fitToLayout) {
          this.listener = listener;
          this.fitToLayout = fitToLayout;
       }

       @Override
       public StickerEditorViewListener.BitmapResult apply(Bitmap bitmap) throws Exception {
          return new StickerEditorViewListener.BitmapResult(bitmap, this.fitToLayout);
       }
    }

    static final class LoadingDialogRunnable implements Runnable {
       /**
        * Stays empty until run creates the dialog.
        */
       final AtomicReference dialogRef;
       final StickerEditorViewListener listener;

       LoadingDialogRunnable(StickerEditorViewListener listener) {
          this.listener = listener;
          this.dialogRef = new AtomicReference();
       }

       @Override
       public void run() {
          // This creates and shows a dialog, so it must run on the main thread.
          Dialog dialog = LoadingDialog.create(StickerEditorViewListener.getEditorView(this.listener).getContext(), R.string.story_loading);
          this.dialogRef.set(dialog);
          dialog.show();
       }
    }

    /**
     * The kinds of sticker content the story editor handles.
     */
    enum Type {
       STICKER,
       EMOJI,
       LOTTIE,
       GIF;
    }
}
