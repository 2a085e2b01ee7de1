/*
 * Collects every size of one picture from JSON and picks a size for a target width. Both pickers
 * make one pass that tracks the narrowest size wide enough and the widest seen, then fall back to
 * the widest. getSizes returns the internal list itself, so changes to it affect later picks.
 */
package com.vk.dto.common;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The sizes of one picture, read from a JSON array of {"url", "width", "height"}.
 */
public class Image {
    private final ArrayList<ImageSize> sizes = new ArrayList<>();

    public Image(JSONArray json) {
        for (int i = 0; i < json.length(); i++) {
            JSONObject size = json.optJSONObject(i);
            // Missing fields read as an empty URL and a width and height of zero.
            sizes.add(new ImageSize(size.optString("url"), size.optInt("width"), size.optInt("height")));
        }
    }

    /**
     * The narrowest size at least this wide; when none is, the widest if orWidest is set, else null.
     */
    public ImageSize getImageByWidth(int width, boolean orWidest) {
        ImageSize best = null;
        ImageSize widest = null;
        for (ImageSize size : sizes) {
            // The strict comparisons keep the first of several equal widths. Example: widths 130,
            // 604 and 807 with target 500 give 604. Target 1000 gives 807, or null when orWidest
            // is false.
            if (size.getWidth() >= width && (best == null || size.getWidth() < best.getWidth())) {
                best = size;
            }
            if (widest == null || size.getWidth() > widest.getWidth()) {
                widest = size;
            }
        }
        return best != null || !orWidest ? best : widest;
    }

    /** As {@link #getImageByWidth(int, boolean)}, falling back to the widest. */
    public ImageSize getImageByWidth(int width) {
        return getImageByWidth(width, true);
    }

    public ArrayList<ImageSize> getSizes() {
        return sizes;
    }

    /**
     * The size to show at this width: the narrowest at least this wide, else the widest; with square, only the
     * square sizes count when there are any.
     */
    public ImageSize getSizeForWidth(int width, boolean square) {
        ArrayList<ImageSize> squares = new ArrayList<>();
        for (ImageSize size : sizes) {
            if (size.getWidth() == size.getHeight()) squares.add(size);
        }
        // With square set but no square sizes, all sizes are considered. The result is then null
        // only when there are no sizes at all.
        ArrayList<ImageSize> candidates = square && !squares.isEmpty() ? squares : sizes;
        ImageSize best = null;
        ImageSize widest = null;
        for (ImageSize size : candidates) {
            if (size.getWidth() >= width && (best == null || size.getWidth() < best.getWidth())) best = size;
            if (widest == null || size.getWidth() > widest.getWidth()) widest = size;
        }
        return best != null ? best : widest;
    }
}
