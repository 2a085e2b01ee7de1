package com.dalsaza.lite.live.views.error;

import com.dalsaza.lite.live.base.BaseView;

/**
 * A view that shows an error message with a retry.
 */
public interface ErrorContractView extends BaseView<ErrorContractPresenter> {
}
