package com.dalsaza.lite.live.views.broadcast;

import com.dalsaza.lite.live.base.BasePresenter;

/**
 * Presenter of a broadcast: the error screen retries it or closes it.
 */
public interface BroadcastContract$Presenter extends BasePresenter {
    void retry();

    void close();
}
