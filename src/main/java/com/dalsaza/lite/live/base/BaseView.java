/*
 * Generic over the presenter type P, so each contract's view stores and returns its own presenter.
 */
package com.dalsaza.lite.live.base;

/**
 * A live overlay's view, joined to its presenter through the contract.
 */
public interface BaseView<P> {
    void setPresenter(P presenter);

    P getPresenter();
}
