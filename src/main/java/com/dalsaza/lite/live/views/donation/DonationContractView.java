/*
 * Contract for the host view: the presenter builds donation displays with its context and adds
 * each one through addDisplay.
 */
package com.dalsaza.lite.live.views.donation;

import android.content.Context;

import com.dalsaza.lite.live.base.BaseView;
import com.dalsaza.lite.live.views.donation.display.DonationDisplay;

/**
 * The view that stacks a broadcast's donation displays.
 */
public interface DonationContractView extends BaseView<DonationPresenter> {
    void addDisplay(DonationDisplay display);

    Context getContext();
}
