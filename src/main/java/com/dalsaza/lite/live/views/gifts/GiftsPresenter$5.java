package com.dalsaza.lite.live.views.gifts;

import io.reactivex.functions.Consumer;

/**
 * Timer consumer. Each emitted value is ignored and triggers one onTimerTick.
 */
class GiftsPresenter$5 implements Consumer<Long> {
    final GiftsPresenter presenter;

    GiftsPresenter$5(GiftsPresenter giftsPresenter) {
        this.presenter = giftsPresenter;
    }

    public void accept(Long aLong) throws Exception {
        GiftsPresenter.onTimerTick(this.presenter);
    }
}
