package com.dalsaza.lite.live.views.addbutton;

import com.dalsaza.lite.live.base.ErrorDisplayHelper;
import com.dalsaza.lite.utils.L;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer for the add request. Emitted counts are ignored and only termination matters.
 */
class AddButtonPresenter$2 extends DisposableObserver<Integer> {
    final AddButtonPresenter presenter;

    AddButtonPresenter$2(AddButtonPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Integer count) {
    }

    @Override
    public void onError(Throwable e) {
        // Logs and shows the error. Errors, like completion, clear the presenter's stored
        // disposable.
        L.d(e, new Object[0]);
        AddButtonPresenter.setDisposable(this.presenter, null);
        ErrorDisplayHelper.showError(e);
    }

    @Override
    public void onComplete() {
        // The disposable is cleared before onRequestComplete, so that callback sees no request in
        // flight.
        AddButtonPresenter.setDisposable(this.presenter, null);
        AddButtonPresenter.onRequestComplete(this.presenter);
    }
}
