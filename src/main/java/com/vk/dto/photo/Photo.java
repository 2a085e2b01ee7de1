/*
 * Parses a photo's size list from the API in its given order and picks one size by width. The pick
 * relies on that list running from smallest to widest.
 */
package com.vk.dto.photo;

import com.vk.dto.common.ImageSize;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A photo with its sizes, smallest first.
 */
public class Photo implements Serializable {
    public int id;
    public int ownerId;
    public final ArrayList<ImageSize> sizes = new ArrayList<>();
    /** Marked in a picker; cleared when the photo is shown elsewhere. */
    public boolean isSelected;

    public Photo() {
    }

    public Photo(JSONObject json) {
        id = json.optInt("id");
        ownerId = json.optInt("owner_id");
        JSONArray list = json.optJSONArray("sizes");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject size = list.optJSONObject(i);
            sizes.add(new ImageSize(size.optString("url"), size.optInt("width"), size.optInt("height")));
        }
    }

    /**
     * The smallest size at least this wide, else the widest; null when the photo has no sizes.
     */
    public ImageSize getImageByWidth(int width) {
        for (ImageSize size : sizes) {
            // Returns the first size wide enough. For widths 130, 604 and 807: asking 500 gives
            // 604, asking 1000 finds none and falls back to 807, and asking 0 gives 130.
            if (size.getWidth() >= width) {
                return size;
            }
        }
        return sizes.isEmpty() ? null : sizes.get(sizes.size() - 1);
    }
}
