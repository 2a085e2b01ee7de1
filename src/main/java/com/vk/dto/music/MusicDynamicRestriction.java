/*
 * Reads a playlist's block notice from its API object into immutable fields. The button's fields
 * are filled only when the JSON has a button object.
 */
package com.vk.dto.music;

import com.vk.dto.common.Image;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Why a playlist is blocked, with an optional button that leads elsewhere (the API's "restriction").
 */
public class MusicDynamicRestriction {
    public final String title;
    public final String subtitle;
    public final String buttonText;
    public final String buttonUrl;
    public final Image image;

    public MusicDynamicRestriction(JSONObject json) {
        title = json.optString("title");
        subtitle = json.optString("text");
        JSONObject button = json.optJSONObject("button");
        buttonText = button != null ? button.optString("title") : null;
        // A button without a url gives a null buttonUrl, while a button without a title gives an
        // empty buttonText rather than null.
        buttonUrl = button != null ? button.optString("url", null) : null;
        JSONArray icons = json.optJSONArray("icons");
        image = new Image(icons != null ? icons : new JSONArray());
    }
}
