package com.vk.stories.editor.base;

import android.view.View;

import io.reactivex.functions.Action;

/**
 * When the sticker's content has loaded, clears the loading state on the view's thread.
 */
class StickersDelegate$3 implements Action {
    final StickersDelegate delegate;
    final View view;

    StickersDelegate$3(StickersDelegate delegate, View view) {
        this.delegate = delegate;
        this.view = view;
    }

    @Override
    public void run() {
        view.post(new StickersDelegate$3$1(this));
    }
}
