package com.dalsaza.lite.live.views.addbutton;

import android.view.View;

/**
 * Tap on the button: asks the presenter to add, if one is set.
 */
class AddDonationButtonView$1 implements View.OnClickListener {
    final AddDonationButtonView view;

    AddDonationButtonView$1(AddDonationButtonView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        AddButtonContract$Presenter presenter = AddDonationButtonView.access$900(this.view);
        if (presenter != null) {
            presenter.add();
        }
    }
}
