/*
 * Pairs the add button's view with its presenter. The view keeps its presenter through BaseView
 * and forwards start, pause, stop and taps (add). The presenter drives it back through show and
 * setVisible.
 */
package com.dalsaza.lite.live.views.addbutton;

import com.dalsaza.lite.live.base.BaseView;

/**
 * An add button's view and its presenter.
 */
public interface AddButtonContract {
    /**
     * Presenter behind an add button: the view forwards its lifecycle and taps.
     */
    public interface Presenter {
        void start();

        void pause();

        void stop();

        void add();
    }

    /**
     * An add button: shows its text, icon and added state, and can be hidden.
     */
    public interface View extends BaseView<Presenter> {
        /**
         * The presenter passes showIcon and postAdded as opposites: the icon before adding, the
         * added styling after.
         */
        void show(String text, boolean showIcon, boolean postAdded);

        void setVisible(boolean visible);
    }
}
