/*
 * Holds the icon as its only layer and recolours it by a fade fraction. setFade blends the two
 * colours and applies a SRC_IN filter of the result, which keeps the icon's shape and alpha but
 * replaces its colours. The constructor calls setFade(0), so a new drawable shows the first
 * colour.
 */
package com.dalsaza.lite.ui.e;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.util.SparseArrayCompat;

/**
 * An icon tinted with a colour between two colours as it fades from the first to the second; the tint filters are
 * shared through a cache keyed by colour.
 */
public class TransitionFadeDrawable extends LayerDrawable {
    private final int fromColor;
    private final int toColor;
    private final SparseArrayCompat<ColorFilter> filters;

    public TransitionFadeDrawable(Drawable icon, int fromColor, int toColor, SparseArrayCompat<ColorFilter> filters) {
        super(new Drawable[]{icon});
        this.fromColor = fromColor;
        this.toColor = toColor;
        this.filters = filters;
        setFade(0f);
    }

    /** 0 tints with the first colour, 1 with the second. */
    public void setFade(float fade) {
        // blendARGB mixes each channel linearly: 0.5 between opaque black and opaque white gives
        // 0xFF7F7F7F.
        int color = ColorUtils.blendARGB(fromColor, toColor, fade);
        ColorFilter filter = filters.get(color);
        if (filter == null) {
            filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
            filters.put(color, filter);
        }
        setColorFilter(filter);
    }
}
