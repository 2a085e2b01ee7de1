/*
 * Pairs the error screen view with a presenter that routes its close and retry to a broadcast
 * presenter attached after construction.
 */
package com.dalsaza.lite.live.views.error2;

import com.dalsaza.lite.live.base.BasePresenter;
import com.dalsaza.lite.live.base.BaseView;
import com.dalsaza.lite.live.views.broadcast.BroadcastContract;

/**
 * The broadcast error screen and its presenter.
 */
public interface BroadcastErrorContract {
    /**
     * Presenter for the broadcast error screen. The view forwards its close and retry buttons to it.
     */
    public interface Presenter extends BasePresenter {
        /**
         * Must be called before close or retry, which forward to the attached presenter.
         */
        void attachBroadcastPresenter(BroadcastContract.Presenter broadcastPresenter);

        void close();

        void retry();
    }

    /**
     * The broadcast error screen.
     */
    public interface View extends BaseView<Presenter> {
    }
}
