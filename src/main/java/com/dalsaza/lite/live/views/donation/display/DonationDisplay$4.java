package com.dalsaza.lite.live.views.donation.display;

import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * End listener for a display animation that can detach the display from its parent.
 */
class DonationDisplay$4 implements Animation.AnimationListener {
    final boolean removeOnEnd;
    final DonationDisplay display;

    DonationDisplay$4(DonationDisplay donationDisplay, boolean z) {
        this.display = donationDisplay;
        this.removeOnEnd = z;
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
