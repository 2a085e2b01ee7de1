/*
 * Holds one entry of the suggestions dictionary. parse reads its words and user_stickers arrays
 * from JSON, serializeTo writes the words and then the stickers, and CREATOR reads them back in
 * that order. The query is set from outside after building and is not part of the stream, so an
 * item rebuilt through CREATOR starts with a null query. The lists are kept as passed in, so
 * changes a caller makes to them show through the getters.
 */
package com.vk.dto.stickers;

import com.vk.core.serialize.Serializer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Words of the stickers keyboard's suggestions and the stickers they suggest; the query is the last text it matched.
 */
public class StickersDictionaryItem extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<StickersDictionaryItem> CREATOR = new Serializer.Creator<StickersDictionaryItem>() {
        @Override
        public StickersDictionaryItem createFromSerializer(Serializer s) {
            return new StickersDictionaryItem(s.readStringArrayList(), s.readStreamParcelableArrayList(StickerItem.class.getClassLoader()));
        }

        @Override
        public StickersDictionaryItem[] newArray(int size) {
            return new StickersDictionaryItem[size];
        }
    };
    private final List<String> words;
    private final List<StickerItem> stickers;
    private String query;

    public StickersDictionaryItem(List<String> words, List<StickerItem> stickers) {
        this.words = words;
        this.stickers = stickers;
    }

    public static StickersDictionaryItem parse(JSONObject json) {
        ArrayList<String> words = new ArrayList<>();
        JSONArray array = json.optJSONArray("words");
        // When a key is absent, parse hands over an empty list, never null.
        for (int i = 0; array != null && i < array.length(); i++) words.add(array.optString(i));
        ArrayList<StickerItem> stickers = new ArrayList<>();
        array = json.optJSONArray("user_stickers");
        // The same local is reused for the second array; each of its elements goes through
        // StickerItem.parse.
        for (int i = 0; array != null && i < array.length(); i++) stickers.add(StickerItem.parse(array.optJSONObject(i)));
        return new StickersDictionaryItem(words, stickers);
    }

    public List<String> getWords() {
        return words;
    }

    public List<StickerItem> getStickers() {
        return stickers;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public void serializeTo(Serializer s) {
        // The order must match createFromSerializer: the string list first, then the sticker list.
        s.writeList(words);
        s.writeStreamParcelableList(stickers);
    }
}
