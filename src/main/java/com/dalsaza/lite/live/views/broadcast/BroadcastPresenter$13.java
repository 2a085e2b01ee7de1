package com.dalsaza.lite.live.views.broadcast;

import io.reactivex.observers.DisposableObserver;

/**
 * Values and errors are ignored. Only completion stops the streamer.
 */
class BroadcastPresenter$13 extends DisposableObserver<Boolean> {
    final BroadcastPresenter presenter;

    BroadcastPresenter$13(BroadcastPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Boolean status) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
        // The listener is detached before stop so that the streamer's shutdown does not call back
        // into the presenter.
        BroadcastPresenter.getStreamer(this.presenter).setListener(null);
        BroadcastPresenter.getStreamer(this.presenter).stop();
    }
}
