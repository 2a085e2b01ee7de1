/*
 * Holds a single loading flag. load raises it before subscribing to the content, and completion
 * posts a runnable to the view that lowers it and invalidates. The editor reads the flag through
 * isDrawingReady.
 */
package com.vk.stories.editor.base;

import android.view.View;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

/**
 * The loading state of an editor sticker whose content still loads; the view redraws once it is done.
 */
public class StickersDelegate {
    private boolean loading;

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public Disposable load(View view, Completable content) {
        // Set before subscribing, so the flag is already raised even when the content completes at
        // once.
        setLoading(true);
        return content.subscribe(new ClearLoadingAction(this, view));
    }

    /**
     * When the sticker's content has loaded, clears the loading state on the view's thread.
     */
    static class ClearLoadingAction implements Action {
        final StickersDelegate delegate;
        final View view;

        ClearLoadingAction(StickersDelegate delegate, View view) {
            this.delegate = delegate;
            this.view = view;
        }

        @Override
        public void run() {
            // View.post runs the reset on the main thread, whatever thread the content completed
            // on.
            view.post(new ClearLoadingRunnable(this));
        }
    }

    static class ClearLoadingRunnable implements Runnable {
       final ClearLoadingAction parent;

       ClearLoadingRunnable(ClearLoadingAction parent) {
          this.parent = parent;
       }

       @Override
       public void run() {
          // Clears the loading state before invalidating, so the next draw reflects it.
          this.parent.delegate.setLoading(false);
          this.parent.view.invalidate();
       }
    }
}
