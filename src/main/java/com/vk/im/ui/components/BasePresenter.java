/*
 * Holds one view at a time and maps screen events onto its lifecycle hooks: being shown calls
 * onResume, being hidden calls onPause, and being destroyed calls onStop.
 */
package com.vk.im.ui.components;

/**
 * A presenter with an optional view: attached and detached by its screen, told when it shows and hides.
 */
public abstract class BasePresenter<V> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * Clears the view whichever one is passed.
     */
    protected void detachView(V view) {
        this.view = null;
    }

    public V getView() {
        return view;
    }

    protected boolean hasView() {
        return view != null;
    }

    /**
     * Does nothing when no view is attached, so a second call is harmless.
     */
    public void destroyView() {
        if (view != null) {
            detachView(view);
        }
    }

    public void destroy() {
        onStop();
    }

    public void onVisible() {
        onResume();
    }

    public void onInvisible() {
        onPause();
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }
}
