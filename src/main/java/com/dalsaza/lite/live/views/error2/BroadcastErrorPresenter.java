/*
 * Forwards close and retry unchanged to the broadcast presenter attached last; its own lifecycle
 * methods do nothing.
 */
package com.dalsaza.lite.live.views.error2;

import com.dalsaza.lite.live.views.broadcast.BroadcastContract;

/**
 * Hands the error screen's retry and close to the broadcast it belongs to.
 */
public class BroadcastErrorPresenter implements BroadcastErrorContract.Presenter {
    private BroadcastContract.Presenter broadcastPresenter;

    @Override
    public void attachBroadcastPresenter(BroadcastContract.Presenter broadcastPresenter) {
        // BroadcastView attaches here in its setPresenter; until then the field is null, so close
        // and retry need an attached presenter.
        this.broadcastPresenter = broadcastPresenter;
    }

    @Override
    public void close() {
        broadcastPresenter.close();
    }

    @Override
    public void retry() {
        broadcastPresenter.retry();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }
}
