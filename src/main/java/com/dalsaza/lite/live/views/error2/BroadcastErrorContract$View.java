package com.dalsaza.lite.live.views.error2;

import com.dalsaza.lite.live.base.BaseView;

/**
 * The broadcast error screen.
 */
public interface BroadcastErrorContract$View extends BaseView<BroadcastErrorContract$Presenter> {
}
