/*
 * Reads a catalog gift from JSON; every field uses opt getters, so missing keys give 0 or an empty
 * title instead of throwing.
 */
package com.dalsaza.lite.api.models;

import org.json.JSONObject;

/**
 * A gift of the catalog with its price in votes.
 */
public class CatalogedGift {
    public final int id;
    public final String title;
    public final int price;

    public CatalogedGift(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title");
        price = json.optInt("price");
    }
}
