/*
 * Adds one sticker to favourites, passing a single id as sticker_ids.
 */
package com.dalsaza.lite.api.stickers;

import com.dalsaza.lite.api.ResultlessAPIRequest;
import com.vk.api.base.ApiRequest;

/**
 * store.addStickersToFavorite for one sticker.
 */
public class AddStickersToFavorite extends ResultlessAPIRequest {
    public AddStickersToFavorite(int stickerId) {
        super("store.addStickersToFavorite");
        param("sticker_ids", stickerId);
    }

    /**
     * Returns this object itself, typed as a Boolean request, since ResultlessAPIRequest already
     * is one.
     */
    public ApiRequest<Boolean> toBooleanRequest() {
        return this;
    }
}
