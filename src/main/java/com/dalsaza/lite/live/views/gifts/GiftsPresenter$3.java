package com.dalsaza.lite.live.views.gifts;

import com.dalsaza.lite.utils.L;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer for one balance request. It clears the stored request on completion and on error, and
 * an error is only logged.
 */
class GiftsPresenter$3 extends DisposableObserver<Integer> {
    final GiftsPresenter presenter;

    GiftsPresenter$3(GiftsPresenter giftsPresenter) {
        super();
        this.presenter = giftsPresenter;
    }

    @Override
    public void onNext(Integer balance) {
        // The view is used without a null check.
        GiftsPresenter.getView(this.presenter).setBalance(balance.intValue());
    }

    @Override
    public void onComplete() {
        GiftsPresenter.setBalanceRequest(this.presenter, null);
    }

    @Override
    public void onError(Throwable throwable) {
        L.d(throwable, new Object[0]);
        GiftsPresenter.setBalanceRequest(this.presenter, null);
    }
}
