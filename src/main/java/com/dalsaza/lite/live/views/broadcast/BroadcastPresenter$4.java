package com.dalsaza.lite.live.views.broadcast;

import com.dalsaza.lite.utils.L;

import io.reactivex.observers.DisposableObserver;

/**
 * Only errors are handled, by logging. Values and completion are ignored.
 */
class BroadcastPresenter$4 extends DisposableObserver<Boolean> {
    final BroadcastPresenter presenter;

    BroadcastPresenter$4(BroadcastPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Boolean status) {
    }

    @Override
    public void onError(Throwable e) {
        L.d(e, new Object[0]);
    }

    @Override
    public void onComplete() {
    }
}
