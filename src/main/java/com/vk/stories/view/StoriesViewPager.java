package com.vk.stories.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import com.vk.common.view.EdgeViewPager;
import com.vk.core.util.TimeoutLock;
import com.vk.core.widget.ScrollerCustomDuration;

import java.lang.reflect.Field;

/**
 * Pager whose touch handling can be locked for a time. Its scroller is replaced so scroll duration
 * can be scaled.
 */
public class StoriesViewPager extends EdgeViewPager {

    private final TimeoutLock swipeLock = new TimeoutLock(500L);
    private ScrollerCustomDuration scroller = null;

    public StoriesViewPager(Context context) {
        super(context);
        replaceScroller();
    }

    public StoriesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        replaceScroller();
    }

    private void replaceScroller() {
        try {
            // Reads ViewPager's private fields "mScroller" and "sInterpolator" by name.
            // "sInterpolator" is read statically and passed as the interpolator of the new scroller. If any step throws, the default
            // scroller stays and scroller remains null.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            scroller = new ScrollerCustomDuration(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            // keep the default scroller if reflection fails
        }
    }

    public void lockSwipe() {
        swipeLock.lock();
    }

    public boolean isSwipeLocked() {
        return swipeLock.isLocked();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked, events are neither intercepted nor handled, so paging cannot start.
        if (swipeLock.isLocked())
            return false;

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swipeLock.isLocked())
            return false;

        return super.onTouchEvent(ev);
    }

    public void setScrollDurationFactor(double scrollFactor) {
        // Works only when replaceScroller succeeded. Otherwise scroller is null and nothing changes.
        if (scroller != null) {
            scroller.setScrollDurationFactor(scrollFactor);
        }
    }
}
