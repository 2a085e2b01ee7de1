/*
 * The mirror of AddStickersToFavorite: the same parameter with the opposite method, and the same
 * toBooleanRequest that hands back this object.
 */
package com.dalsaza.lite.api.stickers;

import com.dalsaza.lite.api.ResultlessAPIRequest;
import com.vk.api.base.ApiRequest;

/**
 * store.removeStickersFromFavorite for one sticker.
 */
public class RemoveStickersFromFavorite extends ResultlessAPIRequest {
    public RemoveStickersFromFavorite(int stickerId) {
        super("store.removeStickersFromFavorite");
        param("sticker_ids", stickerId);
    }

    public ApiRequest<Boolean> toBooleanRequest() {
        return this;
    }
}
