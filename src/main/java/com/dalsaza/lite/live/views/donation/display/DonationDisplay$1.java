package com.dalsaza.lite.live.views.donation.display;

import android.view.View;

import com.dalsaza.lite.live.views.donation.DonationPresenter;

/**
 * Sends the amount of this display's donation to the presenter when clicked.
 */
class DonationDisplay$1 implements android.view.View.OnClickListener {
    final DonationDisplay display;

    DonationDisplay$1(DonationDisplay donationDisplay) {
        this.display = donationDisplay;
    }

    public void onClick(View v) {
        DonationPresenter p = (DonationPresenter) DonationDisplay.getPresenterRef(this.display).get();
        // The presenter reference may yield null, and the click is then ignored.
        if (p != null) {
            p.onDonate(DonationDisplay.getDonation(this.display).amount);
        }
    }
}
