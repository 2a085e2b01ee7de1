package com.dalsaza.lite.live.views.addbutton;

import android.view.View;

/**
 * Tap on the button: asks the presenter to add, if one is set.
 */
class AddButtonView$1 implements View.OnClickListener {
    final AddButtonView view;

    AddButtonView$1(AddButtonView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        AddButtonContract$Presenter presenter = AddButtonView.access$900(this.view);
        if (presenter != null) {
            presenter.add();
        }
    }
}
