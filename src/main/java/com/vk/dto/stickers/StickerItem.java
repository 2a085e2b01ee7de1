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
            return new StickerItem(s.readInt(), s.readString());
        }

        @Override
        public StickerItem[] newArray(int size) {
            return new StickerItem[size];
        }
    };
    public final int id;
    public final String url;

    public StickerItem(int id, String url) {
        this.id = id;
        this.url = url;
    }

    public static StickerItem parse(JSONObject json) {
        JSONArray images = json.optJSONArray("images");
        JSONObject last = images == null || images.length() == 0 ? null : images.optJSONObject(images.length() - 1);
        return new StickerItem(json.optInt("sticker_id", json.optInt("id")), last == null ? null : last.optString("url"));
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(id);
        s.writeString(url);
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
