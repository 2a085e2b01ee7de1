package com.dalsaza.lite.live.views.addbutton;

/**
 * Presenter behind an add button: the view forwards its lifecycle and taps.
 */
public interface AddButtonContract$Presenter {
    void start();

    void pause();

    void stop();

    void add();
}
