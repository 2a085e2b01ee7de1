/*
 * An image button whose background switches between a donation icon and a disabled donation icon,
 * depending on postAdded. In the enabled state, taps go to the presenter's add(). show() uses only
 * postAdded and ignores its text and icon arguments. Lifecycle calls go to the presenter when one
 * is set, and onPause also cancels any animation running on this view.
 */
package com.dalsaza.lite.live.views.addbutton;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaza.lite.R;

public class AddDonationButtonView extends AppCompatImageButton implements AddButtonContract.View {
    private boolean isGift;
    private AddButtonContract.Presenter presenter;

    public AddDonationButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AddDonationButtonView(Context context) {
        this(context, null);
    }

    public AddDonationButtonView(Context context, AttributeSet attrs) {
        // A zero style attribute means no default style is looked up from the theme.
        this(context, attrs, 0);
    }

    // Lets AddClickListener reach the presenter.
    static AddButtonContract.Presenter presenterOf(AddDonationButtonView view) {
        return view.presenter;
    }

    /**
     * When disabled, the icon changes and the click listener is removed, so taps do nothing. When
     * enabled, each call installs a new AddClickListener.
     */
    private void updateBackground(boolean disabled) {
        if (disabled) {
            setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_donation_disabled));
            setOnClickListener(null);
            return;
        }
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_donation));
        setOnClickListener(new AddClickListener(this));
    }

    public void show(String text, boolean showIcon, boolean postAdded) {
        // postAdded is passed as the disabled flag, so after an add the button shows the disabled
        // icon until a later show with postAdded false enables it again.
        updateBackground(postAdded);
    }

    public void onStart() {
        if (this.presenter != null) {
            this.presenter.start();
        }
    }

    public void onPause() {
        if (this.presenter != null) {
            this.presenter.pause();
        }
        animate().cancel();
    }

    public void onStop() {
        if (this.presenter != null) {
            this.presenter.stop();
        }
    }

    public void setIsGift(boolean isGift) {
        this.isGift = isGift;
    }

    public void setVisible(boolean visible) {
    }

    @Override
    public void setPresenter(AddButtonContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public AddButtonContract.Presenter getPresenter() {
        return this.presenter;
    }

    /**
     * Tap on the button: asks the presenter to add, if one is set.
     */
    static class AddClickListener implements View.OnClickListener {
        final AddDonationButtonView view;

        AddClickListener(AddDonationButtonView view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            // Looks up the presenter on each tap, so a presenter set after this listener was
            // installed is still used.
            AddButtonContract.Presenter presenter = AddDonationButtonView.presenterOf(this.view);
            if (presenter != null) {
                presenter.add();
            }
        }
    }
}
