/*
 * Shows an error message with an optional retry button, both inflated from a layout resource.
 * setError fills in the text and shows the button only when a listener is given. A tap on the
 * button calls that listener. The view has no presenter: getPresenter returns null and
 * setPresenter ignores its argument.
 */
package com.dalsaza.lite.live.views.error;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vk.core.util.Screen;

public class ErrorView extends FrameLayout implements ErrorContractView {
    private final Button retryButton;
    private final TextView messageView;
    private int marginSmall;
    private int marginLarge;
    private String message;
    private String retryText;
    private ErrorRetryListener retryListener;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.marginSmall = Screen.dp(2.0f);
        this.marginLarge = Screen.dp(12.0f);
        final View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(2131493403, this, true);

        this.retryButton = (Button) view.findViewById(2131363244);
        this.messageView = (TextView) view.findViewById(2131363245);

        // The listener is read at tap time, so a later setError replaces it and onDestroy turns
        // taps into no-ops.
        this.retryButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    @Override
    public ErrorContractPresenter getPresenter() {
        return null;
    }

    @Override
    public void setPresenter(ErrorContractPresenter presenter) {

    }

    /**
     * A null listener hides the button with GONE, so it takes no space, and retryText is then not
     * shown. A non-null listener shows the button labelled with retryText.
     */
    public void setError(String message, String retryText, ErrorRetryListener listener) {
        this.message = message;
        this.retryText = retryText;
        this.retryListener = listener;

        messageView.setText(this.message);

        if (this.retryListener == null) {
            this.retryButton.setVisibility(GONE);
        } else {
            this.retryButton.setVisibility(VISIBLE);
            this.retryButton.setText(this.retryText);
        }
    }

    public void onPause() {

    }

    public void onDestroy() {
        // With the listener gone, retry taps after destruction do nothing.
        this.retryListener = null;
    }

    public void onResume() {
    }
}
