package com.dalsaza.lite.live.views.broadcast;

import com.dalsaza.lite.live.base.BaseView;
import com.vk.dto.live.VideoStreamOptions;

/**
 * The broadcaster's overlay: the viewers ("current/total") and the state of the broadcast.
 */
public interface BroadcastContract$View extends BaseView<BroadcastContract$Presenter> {
    void updateStats(String stats, VideoStreamOptions streamOptions);

    void showState(BroadcastPresenter.State state);
}
