/*
 * Sends wall.subscribe or wall.unsubscribe for an owner id, chosen by the boolean. A tracking code
 * is added only when it is non-empty.
 */
package com.vk.api.wall;

import android.text.TextUtils;

import com.dalsaza.lite.api.ResultlessAPIRequest;

public class WallSubscribe extends ResultlessAPIRequest {

    public WallSubscribe(int ownerId, boolean subscribe) {
        // Passing null means track_code is never sent.
        this(ownerId, subscribe, null);
    }

    public WallSubscribe(int ownerId, boolean subscribe, String trackingCode) {
        super(subscribe ? "wall.subscribe" : "wall.unsubscribe");
        param("owner_id", ownerId);
        if (!TextUtils.isEmpty(trackingCode)) param("track_code", trackingCode);
    }
}
