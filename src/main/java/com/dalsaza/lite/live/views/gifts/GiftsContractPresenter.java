/*
 * Declares what the gifts sheet needs from its presenter on top of BasePresenter: selecting and
 * sending a gift, loading the balance, refreshing, and show statistics.
 */
package com.dalsaza.lite.live.views.gifts;

import com.dalsaza.lite.api.models.CatalogedGift;
import com.dalsaza.lite.live.base.BasePresenter;
import com.dalsaza.lite.live.base.LiveStatNew;

public interface GiftsContractPresenter extends BasePresenter {
    CatalogedGift getSelectedGift();

    LiveStatNew getStat();

    void loadBalance();

    void onGiftSelected(CatalogedGift gift);

    void onRefresh();

    void onStatSent(LiveStatNew liveStatNew);

    void resetLoading();

    void sendSelectedGift();
}
