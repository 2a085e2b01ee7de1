package com.vk.core.util;

import android.animation.Animator;
import android.view.animation.DecelerateInterpolator;

/**
 * Interpolation helpers for animations.
 */
public class AnimationUtils {
    /** Gives the animator the app's decelerating interpolator. */
    public static Animator withInterpolator(Animator animator) {
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    /** The value a fraction t of the way from one int to another. */
    public static int lerp(float t, int from, int to) {
        return Math.round(from + (to - from) * t);
    }

    /** The colour a fraction t of the way from one colour to another, channel by channel. */
    public static int blendColors(float t, int from, int to) {
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            color |= lerp(t, (from >>> shift) & 0xff, (to >>> shift) & 0xff) << shift;
        }
        return color;
    }
}
