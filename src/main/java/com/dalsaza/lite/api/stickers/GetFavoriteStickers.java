/*
 * Loads the favourite stickers and parses each item with StickerItem.parse, keeping the API's
 * order.
 */
package com.dalsaza.lite.api.stickers;

import com.vk.api.base.ApiRequest;
import com.vk.dto.stickers.StickerItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * store.getFavoriteStickers: the user's favourite stickers.
 */
public class GetFavoriteStickers extends ApiRequest<List<StickerItem>> {
    public GetFavoriteStickers() {
        super("store.getFavoriteStickers");
    }

    @Override
    public List<StickerItem> parse(JSONObject json) throws Exception {
        // Both response and items are required here: unlike the paged requests, a missing array
        // throws instead of giving an empty list.
        JSONArray items = json.getJSONObject("response").getJSONArray("items");
        List<StickerItem> stickers = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) stickers.add(StickerItem.parse(items.getJSONObject(i)));
        return stickers;
    }
}
