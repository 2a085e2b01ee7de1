package com.dalsaza.lite.live.views.error2;

import com.dalsaza.lite.live.base.BasePresenter;
import com.dalsaza.lite.live.views.broadcast.BroadcastContract$Presenter;

/**
 * Presenter for the broadcast error screen. The view forwards its close and retry buttons to it.
 */
public interface BroadcastErrorContract$Presenter extends BasePresenter {
    void attachBroadcastPresenter(BroadcastContract$Presenter broadcastPresenter);

    void close();

    void retry();
}
