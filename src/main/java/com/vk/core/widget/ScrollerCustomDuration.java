/*
 * Scales the duration passed to startScroll by a settable factor, stretching or shortening
 * scrolls.
 */
package com.vk.core.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls last the given factor times their usual duration.
 */
public class ScrollerCustomDuration extends Scroller {
    /**
     * 1 keeps the normal duration; a new factor applies only to scrolls started after it is set.
     */
    private double scrollFactor = 1;

    public ScrollerCustomDuration(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDurationFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated to an int. Example: 250 ms at factor 2 gives 500.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
    }
}
