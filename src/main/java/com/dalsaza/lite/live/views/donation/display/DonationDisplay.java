/*
 * Text view for one donation amount that calls the presenter's onDonate with that amount when
 * tapped. show and hide both go through run, which plays a 300 ms alpha animation and keeps its
 * end state. The end listener then clears the stored animation and, for hide only, detaches the
 * view from its parent. The presenter is held weakly, so a display does not keep it alive.
 */
package com.dalsaza.lite.live.views.donation.display;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.live.views.donation.DonationPresenter;
import com.vk.dto.live.Donation;

import java.lang.ref.WeakReference;

/**
 * One amount to donate; a tap donates it. It fades in when shown and fades out, then leaves its parent, when hidden.
 */
public class DonationDisplay extends TextView {
    private final WeakReference<DonationPresenter> presenterRef;
    private final Donation donation;
    private Animation runningAnimation;

    public DonationDisplay(Context context, Donation donation, DonationPresenter presenter) {
        super(context);
        this.donation = donation;
        this.presenterRef = new WeakReference<>(presenter);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // The label is the live_donate string formatted with the amount.
        setText(context.getString(R.string.live_donate, donation.amount));
        setOnClickListener(new DonateClickListener(this));
    }

    /**
     * These static accessors let the nested static listeners reach the private fields.
     */
    static WeakReference<DonationPresenter> getPresenterRef(DonationDisplay display) {
        return display.presenterRef;
    }

    static Donation getDonation(DonationDisplay display) {
        return display.donation;
    }

    static void setRunningAnimation(DonationDisplay display, Animation animation) {
        display.runningAnimation = animation;
    }

    public void show() {
        run(new AlphaAnimation(0.0f, 1.0f), false);
    }

    public void hide() {
        // removeOnEnd is true only here, so only hiding takes the view out of its parent.
        run(new AlphaAnimation(1.0f, 0.0f), true);
    }

    private void run(Animation animation, boolean removeOnEnd) {
        animation.setDuration(300);
        // Fill-after holds the final alpha, so a hidden display stays invisible until the end
        // listener removes it.
        animation.setFillAfter(true);
        animation.setAnimationListener(new AnimationEndListener(this, removeOnEnd));
        // Kept until the end listener sets it back to null.
        runningAnimation = animation;
        startAnimation(animation);
    }

    /**
     * Sends the amount of this display's donation to the presenter when clicked.
     */
    static class DonateClickListener implements android.view.View.OnClickListener {
        final DonationDisplay display;

        DonateClickListener(DonationDisplay donationDisplay) {
            this.display = donationDisplay;
        }

        public void onClick(View v) {
            DonationPresenter p = DonationDisplay.getPresenterRef(this.display).get();
            // The presenter reference may yield null, and the click is then ignored.
            if (p != null) {
                // The amount comes from the Donation this display was built with.
                p.onDonate(DonationDisplay.getDonation(this.display).amount);
            }
        }
    }

    /**
     * End listener for a display animation that can detach the display from its parent.
     */
    static class AnimationEndListener implements Animation.AnimationListener {
        final boolean removeOnEnd;
        final DonationDisplay display;

        /**
         * One listener per run, carrying whether that run ends by detaching the display.
         */
        AnimationEndListener(DonationDisplay donationDisplay, boolean removeOnEnd) {
            this.display = donationDisplay;
            this.removeOnEnd = removeOnEnd;
        }

        public void onAnimationEnd(Animation animation) {
            // Removal is skipped when the display already has no parent.
            if (this.removeOnEnd && this.display.getParent() != null) {
                ((ViewGroup) this.display.getParent()).removeView(this.display);
            }
            // Cleared in both cases, after any removal.
            DonationDisplay.setRunningAnimation(this.display, null);
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    }
}
