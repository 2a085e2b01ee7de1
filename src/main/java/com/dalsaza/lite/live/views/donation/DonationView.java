/*
 * A frame that stacks donation displays and forwards pause, resume and destroy to its presenter.
 * Each call does nothing until a presenter has been set.
 */
package com.dalsaza.lite.live.views.donation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalsaza.lite.live.views.donation.display.DonationDisplay;

public class DonationView extends FrameLayout implements DonationContractView {
    private DonationPresenter presenter;

    public DonationView(Context context) {
        this(context, null);
    }

    public DonationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each display fills the width and wraps its height. FrameLayout overlays children, so several
     * displays stack at the top rather than in a column.
     */
    public void addDisplay(DonationDisplay display) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        display.setLayoutParams(lp);
        addView(display);
    }

    public void onPause() {
        if (this.presenter != null) {
            this.presenter.pause();
        }
    }

    public void onDestroy() {
        if (this.presenter != null) {
            this.presenter.destroy();
        }
    }

    public void onResume() {
        if (this.presenter != null) {
            this.presenter.resume();
        }
    }

    @Override
    public DonationPresenter getPresenter() {
        return this.presenter;
    }

    /**
     * Only stores the presenter. Lifecycle calls made earlier were no-ops because of the null
     * checks.
     */
    @Override
    public void setPresenter(DonationPresenter presenter) {
        this.presenter = presenter;
    }
}
