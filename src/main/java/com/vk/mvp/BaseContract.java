/*
 * Marker types for a screen's view and presenter; neither declares any methods.
 */
package com.vk.mvp;

/**
 * A screen part split into a view and the presenter that drives it.
 */
public interface BaseContract {
    interface Presenter {
    }

    interface View<P extends Presenter> {
    }
}
