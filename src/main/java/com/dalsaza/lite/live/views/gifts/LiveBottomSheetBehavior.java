/*
 * Moves one child of a CoordinatorLayout between fixed tops chosen by a stored state. Each layout
 * pass records the child and the parent's height, which targetTop needs, and shifts the child to
 * that top. setState and forceState go through changeTo first, and they move the sheet only when a
 * layout has already recorded it; otherwise the next layout applies the stored state.
 */
package com.dalsaza.lite.live.views.gifts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Places a sheet at the bottom of its CoordinatorLayout by state: collapsed (4) shows the peek height, expanded
 * (3) all of the sheet, hidden (5, only when hideable) none of it. setState moves the sheet there in 200 ms,
 * forceState at once; the callback hears each new state.
 */
public class LiveBottomSheetBehavior extends CoordinatorLayout.Behavior<View> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    private int state = STATE_COLLAPSED;
    private int peekHeight;
    private boolean hideable;
    private Callback callback;
    private View sheet;
    private int parentHeight;

    public interface Callback {
        void onStateChanged(View sheet, int state);
    }

    public LiveBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Throws ClassCastException when the view's params are not CoordinatorLayout ones or its
     * behavior is another class.
     */
    public static LiveBottomSheetBehavior from(View view) {
        return (LiveBottomSheetBehavior) ((CoordinatorLayout.LayoutParams) view.getLayoutParams()).getBehavior();
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        sheet = child;
        parentHeight = parent.getHeight();
        // The parent's own layout puts the child at its usual place first; offsetTopAndBottom is
        // relative, so the shift is the target minus that top, and returning true stops
        // CoordinatorLayout laying the child out again.
        ViewCompat.offsetTopAndBottom(child, targetTop() - child.getTop());
        return true;
    }

    /**
     * Parent 1000, sheet 600, peek 200: expanded 400, collapsed 800, hidden 1000, with the top at
     * the bottom edge.
     */
    private int targetTop() {
        if (state == STATE_EXPANDED) {
            return parentHeight - sheet.getHeight();
        }
        return state == STATE_HIDDEN ? parentHeight : parentHeight - peekHeight;
    }

    private boolean changeTo(int newState) {
        // A refused hide keeps the old state and calls no one.
        if (newState == STATE_HIDDEN && !hideable) {
            return false;
        }
        state = newState;
        if (callback != null) {
            callback.onStateChanged(sheet, newState);
        }
        return sheet != null;
    }

    public void setState(int newState) {
        if (newState != state && changeTo(newState)) {
            ValueAnimator move = ValueAnimator.ofInt(sheet.getTop(), targetTop()).setDuration(200);
            // Each frame shifts by the animated top minus the current one: at 600 with the top at
            // 800, it shifts by -200.
            move.addUpdateListener(a -> ViewCompat.offsetTopAndBottom(sheet, (int) a.getAnimatedValue() - sheet.getTop()));
            move.start();
        }
    }

    public void forceState(int newState) {
        if (changeTo(newState)) {
            ViewCompat.offsetTopAndBottom(sheet, targetTop() - sheet.getTop());
        }
    }

    public int getState() {
        return state;
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
        if (sheet != null && state == STATE_COLLAPSED) {
            ViewCompat.offsetTopAndBottom(sheet, targetTop() - sheet.getTop());
        }
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
