/*
 * An error panel inflated from a layout, with retry and close buttons whose taps go straight to
 * the presenter's retry() and close(). The presenter is read at click time, so it must be set
 * before the user can tap either button. The lifecycle methods do nothing in this view.
 */
package com.dalsaza.lite.live.views.error2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dalsaza.lite.R;

public class BroadcastErrorView extends FrameLayout implements BroadcastErrorContract.View {
    private final Button closeButton;
    private BroadcastErrorContract.Presenter presenter;
    private final Button retryButton;

    public BroadcastErrorView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflating with this as root and attach true adds the layout's views to this FrameLayout
        // and returns this view, so findViewById on it finds both buttons.
        View root = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.view_broadcast_error, this, true);
        this.retryButton = (Button) root.findViewById(R.id.retry_button);
        this.closeButton = (Button) root.findViewById(R.id.close_button);
        this.closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BroadcastErrorView.this.presenter.close();
            }
        });
        this.retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BroadcastErrorView.this.presenter.retry();
            }
        });
        // A clickable panel consumes taps, so they don't fall through to views behind it.
        setClickable(true);
    }

    public BroadcastErrorView(Context context) {
        this(context, null);
    }

    public BroadcastErrorView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @Override
    public void setPresenter(BroadcastErrorContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public BroadcastErrorContract.Presenter getPresenter() {
        return this.presenter;
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onStop() {
    }
}
