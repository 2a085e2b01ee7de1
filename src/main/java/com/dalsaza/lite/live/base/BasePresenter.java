/*
 * The three lifecycle calls a live overlay presenter handles; BroadcastContract.Presenter extends
 * it.
 */
package com.dalsaza.lite.live.base;

/**
 * Lifecycle a live overlay's view forwards to its presenter.
 */
public interface BasePresenter {
    void pause();

    void resume();

    void destroy();
}
