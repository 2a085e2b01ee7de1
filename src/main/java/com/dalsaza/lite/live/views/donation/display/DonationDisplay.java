package com.dalsaza.lite.live.views.donation.display;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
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
        setText(context.getString(R.string.live_donate, donation.amount));
        setOnClickListener(new DonationDisplay$1(this));
    }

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
        run(new AlphaAnimation(1.0f, 0.0f), true);
    }

    private void run(Animation animation, boolean removeOnEnd) {
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(new DonationDisplay$4(this, removeOnEnd));
        runningAnimation = animation;
        startAnimation(animation);
    }
}
