package com.dalsaza.lite.live.views.donation;

import com.dalsaza.lite.live.base.BasePresenter;

/**
 * Lifecycle of a donation presenter.
 */
public interface DonationBasePresenter extends BasePresenter {
}
