/*
 * Joins the broadcaster's overlay with its presenter. The view forwards lifecycle through
 * BasePresenter, plus retry and close from the error screen. The presenter pushes each State
 * change and the viewer stats, with the stream options, back to the view.
 */
package com.dalsaza.lite.live.views.broadcast;

import com.dalsaza.lite.live.base.BasePresenter;
import com.dalsaza.lite.live.base.BaseView;
import com.vk.dto.live.VideoStreamOptions;

/**
 * The broadcaster's overlay and its presenter.
 */
public interface BroadcastContract {
    /**
     * Presenter of a broadcast: the error screen retries it or closes it.
     */
    public interface Presenter extends BasePresenter {
        void retry();

        void close();
    }

    /**
     * The broadcaster's overlay: the viewers ("current/total") and the state of the broadcast.
     */
    public interface View extends BaseView<Presenter> {
        void updateStats(String stats, VideoStreamOptions streamOptions);

        void showState(BroadcastPresenter.State state);
    }
}
