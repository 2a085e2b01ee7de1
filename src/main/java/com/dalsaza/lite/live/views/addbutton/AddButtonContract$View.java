package com.dalsaza.lite.live.views.addbutton;

import com.dalsaza.lite.live.base.BaseView;

/**
 * An add button: shows its text, icon and added state, and can be hidden.
 */
public interface AddButtonContract$View extends BaseView<AddButtonContract$Presenter> {
    void show(String text, boolean showIcon, boolean postAdded);

    void setVisible(boolean visible);
}
