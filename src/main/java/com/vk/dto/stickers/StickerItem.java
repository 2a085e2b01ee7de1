/*
 * Builds a sticker from the API's JSON through parse, or from a Serializer stream through CREATOR.
 * serializeTo writes id, url and animationUrl, and createFromSerializer reads them back in that
 * same order. Equality and hashing rest on the id alone, so two items with different urls but one
 * id count as the same in sets and maps.
 */
package com.vk.dto.stickers;

import com.vk.core.serialize.Serializer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One sticker: its id and the address of its largest image. Stickers with the same id are equal.
 */
public class StickerItem extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<StickerItem> CREATOR = new Serializer.Creator<StickerItem>() {
        @Override
        public StickerItem createFromSerializer(Serializer s) {
            StickerItem sticker = new StickerItem(s.readInt(), s.readString());
            sticker.animationUrl = s.readString();
            return sticker;
        }

        @Override
        public StickerItem[] newArray(int size) {
            return new StickerItem[size];
        }
    };
    public final int id;
    public final String url;
    /** The address of its animation (Lottie JSON); null for a still sticker. */
    public String animationUrl;

    public StickerItem(int id, String url) {
        this.id = id;
        this.url = url;
    }

    public static StickerItem parse(JSONObject json) {
        JSONArray images = json.optJSONArray("images");
        // The last element of images is the one kept; an absent or empty array leaves url null.
        JSONObject last = images == null || images.length() == 0 ? null : images.optJSONObject(images.length() - 1);
        // sticker_id wins over id, and with neither key the id is 0.
        StickerItem sticker = new StickerItem(json.optInt("sticker_id", json.optInt("id")), last == null ? null : last.optString("url"));
        // The null fallback keeps a still sticker's animationUrl null instead of an empty string.
        sticker.animationUrl = json.optString("animation_url", null);
        return sticker;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(id);
        s.writeString(url);
        s.writeString(animationUrl);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StickerItem && ((StickerItem) other).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
