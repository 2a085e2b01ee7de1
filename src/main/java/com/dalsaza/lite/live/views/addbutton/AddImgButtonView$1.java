package com.dalsaza.lite.live.views.addbutton;

import android.view.View;

/**
 * Tap on the button: asks the presenter to add, if one is set.
 */
class AddImgButtonView$1 implements View.OnClickListener {
    final AddImgButtonView view;

    AddImgButtonView$1(AddImgButtonView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        AddButtonContract$Presenter presenter = AddImgButtonView.access$900(this.view);
        if (presenter != null) {
            presenter.add();
        }
    }
}
