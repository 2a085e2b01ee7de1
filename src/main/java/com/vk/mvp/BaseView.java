package com.vk.mvp;

/**
 * A view driven by a presenter of type P.
 */
public interface BaseView<P extends BasePresenter> {
}
