/*
 * Declares the donation actions: donating an amount, dismissing and refreshing.
 */
package com.dalsaza.lite.live.views.donation;

public interface DonationPresenter extends DonationBasePresenter {
    void onDonate(int amount);

    void onDismiss();

    void onRefresh();
}
