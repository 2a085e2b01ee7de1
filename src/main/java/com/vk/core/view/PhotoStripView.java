/*
 * Lays out one circular VKImageView per URL in a horizontal row and rebuilds all children on every
 * setUrls call. Photo size, per-photo padding and overlap are read only while the children are
 * built. setPadding and setOverlapOffset therefore take effect only on the next setUrls call.
 */
package com.vk.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.vk.imageloader.view.VKImageView;

import java.util.List;

/**
 * A row of round photos, each overlapping the one before it by overlapOffset of its width.
 */
public class PhotoStripView extends LinearLayout {
    /**
     * The share of the previous photo left uncovered; 1 means no overlap.
     */
    private float overlapOffset = 1f;
    private int photoPadding;

    public PhotoStripView(Context context) {
        this(context, null);
    }

    public PhotoStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getOverlapOffset() {
        return overlapOffset;
    }

    public void setOverlapOffset(float overlapOffset) {
        this.overlapOffset = overlapOffset;
    }

    /**
     * Takes a single int and pads each photo, not this layout.
     */
    public void setPadding(int padding) {
        photoPadding = padding;
    }

    /** As {@link #setUrls}. */
    public void setPhotos(List<String> urls) {
        setUrls(urls);
    }

    public void setUrls(List<String> urls) {
        removeAllViews();
        // A positive layout height sets the photo size. MATCH_PARENT, WRAP_CONTENT or missing
        // layout params fall back to the platform app icon size.
        int size = getLayoutParams() != null && getLayoutParams().height > 0 ? getLayoutParams().height
                : getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        for (int i = 0; i < urls.size(); i++) {
            VKImageView photo = new VKImageView(getContext());
            photo.getHierarchy().setRoundingParams(RoundingParams.asCircle());
            photo.setPadding(photoPadding, photoPadding, photoPadding, photoPadding);
            LayoutParams lp = new LayoutParams(size, size);
            // Example: size 100 and overlapOffset 0.75 give a left margin of -25, so each photo
            // covers 25 pixels of the one before.
            if (i > 0) lp.leftMargin = -(int) (size * (1 - overlapOffset));
            addView(photo, lp);
            photo.load(urls.get(i));
        }
    }
}
