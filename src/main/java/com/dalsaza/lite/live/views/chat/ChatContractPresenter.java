package com.dalsaza.lite.live.views.chat;

import com.dalsaza.lite.live.base.BasePresenter;

/**
 * Presenter of a broadcast's chat.
 */
public interface ChatContractPresenter extends BasePresenter {
}
