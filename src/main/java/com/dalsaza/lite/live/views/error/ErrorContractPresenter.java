package com.dalsaza.lite.live.views.error;

import com.dalsaza.lite.live.base.BasePresenter;

/**
 * Presenter type of the error view's contract; the error view keeps none.
 */
public interface ErrorContractPresenter extends BasePresenter {
}
