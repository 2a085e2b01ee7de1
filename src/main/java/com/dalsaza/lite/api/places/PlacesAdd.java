/*
 * Sends places.add for a titled point and reads the new place's id from response.id.
 */
package com.dalsaza.lite.api.places;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

/**
 * Creates a place at a point; the answer is the new place's id.
 */
public class PlacesAdd extends ApiRequest<Integer> {
    public PlacesAdd(String title, String address, double latitude, double longitude) {
        super("places.add");
        param("title", title);
        param("address", address);
        // The coordinates are passed as text built by String.valueOf; for example, 55.75 becomes
        // "55.75".
        param("latitude", String.valueOf(latitude));
        param("longitude", String.valueOf(longitude));
    }

    @Override
    public Integer parse(JSONObject json) throws Exception {
        return json.getJSONObject("response").getInt("id");
    }
}
