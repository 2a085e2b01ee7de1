/*
 * Overlay view for the broadcaster's screen that stacks a stats label at the top end over a
 * full-size error screen, and switches between them by broadcast state. The presenter is set from
 * outside. setPresenter also wires the error screen's presenter to it, so retry and close on the
 * error screen reach the same broadcast presenter. The host must call setPresenter before
 * onResume, onPause or onDestroy, because those forward straight to it.
 */
package com.dalsaza.lite.live.views.broadcast;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.live.views.error2.BroadcastErrorPresenter;
import com.dalsaza.lite.live.views.error2.BroadcastErrorView;
import com.vk.dto.live.VideoStreamOptions;

/**
 * The broadcaster's overlay: the viewers while live, the end note, and the error screen (retry, close) after a
 * failed load or a lost connection. The host forwards its lifecycle.
 */
public class BroadcastView extends FrameLayout implements BroadcastContract.View {
    private final TextView statsView;
    private final BroadcastErrorView errorView;
    /**
     * Created here and owned by this view; it has no broadcast presenter until setPresenter
     * attaches one.
     */
    private final BroadcastErrorPresenter errorPresenter = new BroadcastErrorPresenter();
    private BroadcastContract.Presenter presenter;

    public BroadcastView(Context context) {
        super(context);
        statsView = new TextView(context);
        addView(statsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        errorView = new BroadcastErrorView(context);
        errorView.setPresenter(errorPresenter);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // NOT_INITED matches neither visibility test in showState, so both the error screen and
        // the stats label start hidden.
        showState(BroadcastPresenter.State.NOT_INITED);
    }

    @Override
    public void setPresenter(BroadcastContract.Presenter presenter) {
        this.presenter = presenter;
        errorPresenter.attachBroadcastPresenter(presenter);
    }

    @Override
    public BroadcastContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void updateStats(String stats, VideoStreamOptions streamOptions) {
        statsView.setText(getContext().getString(R.string.live_viewers, stats));
    }

    @Override
    public void showState(BroadcastPresenter.State state) {
        boolean error = state == BroadcastPresenter.State.MODEL_ERROR || state == BroadcastPresenter.State.LIVE_ERROR;
        errorView.setVisibility(error ? VISIBLE : GONE);
        // END_SCREEN keeps the label visible, but the step below replaces the viewer count with
        // the ended text.
        statsView.setVisibility(state == BroadcastPresenter.State.LIVE || state == BroadcastPresenter.State.END_SCREEN ? VISIBLE : GONE);
        if (state == BroadcastPresenter.State.END_SCREEN) {
            statsView.setText(R.string.live_ended);
        }
    }

    public void onResume() {
        presenter.resume();
    }

    public void onPause() {
        presenter.pause();
    }

    public void onDestroy() {
        presenter.destroy();
    }
}
