package com.vk.media.player.video.view;

import android.net.Uri;

import com.vk.media.player.exo.CacheKeyResolver;
import com.vk.mediastore.MediaStorage;

class SimpleVideoView$4 implements CacheKeyResolver {

    final SimpleVideoView view;

    SimpleVideoView$4(SimpleVideoView view) {
        this.view = view;
    }

    /**
     * The whole URI string, query included, is handed to the media cache to derive the key.
     */
    public String getCacheKey(Uri uri) {
        return MediaStorage.getCache().getKey(uri.toString());
    }
}
