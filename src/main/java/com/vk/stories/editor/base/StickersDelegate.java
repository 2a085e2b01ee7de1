package com.vk.stories.editor.base;

import android.view.View;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;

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
        setLoading(true);
        return content.subscribe(new StickersDelegate$3(this, view));
    }
}
