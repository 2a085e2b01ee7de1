/*
 * Parses one store pack from JSON, turning each element of its stickers array into a StickerItem
 * through StickerItem.parse.
 */
package com.vk.dto.stickers;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker pack of the store: a free pack is owned, a paid one is sold under its store product id.
 */
public class StickerStockItem {
    public final int id;
    public final String title;
    public final String productId;
    public boolean purchased;
    public final List<StickerItem> stickers = new ArrayList<>();

    public StickerStockItem(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title");
        // Null, not an empty string, when the pack has no merchant_product_id.
        productId = json.optString("merchant_product_id", null);
        // Only the value 1 counts for either flag. A free pack counts as purchased whatever its
        // purchased flag says.
        purchased = json.optInt("free") == 1 || json.optInt("purchased") == 1;
        JSONArray items = json.optJSONArray("stickers");
        for (int i = 0; items != null && i < items.length(); i++) {
            stickers.add(StickerItem.parse(items.optJSONObject(i)));
        }
    }
}
