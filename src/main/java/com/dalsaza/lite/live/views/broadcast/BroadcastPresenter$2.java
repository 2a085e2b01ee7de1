package com.dalsaza.lite.live.views.broadcast;

import io.reactivex.functions.Consumer;

/**
 * Tick handler. The tick value is unused, and each tick pushes the current stats to the view.
 */
class BroadcastPresenter$2 implements Consumer<Long> {
    final BroadcastPresenter presenter;

    BroadcastPresenter$2(BroadcastPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append(BroadcastPresenter.getStats(this.presenter).current);
        sb.append("/");
        sb.append(BroadcastPresenter.getStats(this.presenter).total);
        // Formatted as current/total: for example, current 3 and total 10 give "3/10".
        String preparationTime = sb.toString();
        BroadcastPresenter.getView(this.presenter).updateStats(preparationTime, this.presenter.streamOptions);
    }
}
