/*
 * A frame layout carrying a CacheKeyResolver whose keys come from the media cache, applied to the
 * full URI string.
 */
package com.vk.media.player.video.view;

import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;
import com.vk.media.player.exo.CacheKeyResolver;
import com.vk.mediastore.MediaStorage;

/**
 * A plain video view; its streams are cached under the media cache's keys.
 */
public class SimpleVideoView extends FrameLayout {
    final MediaCacheKeyResolver cacheKeyResolver = new MediaCacheKeyResolver(this);

    public SimpleVideoView(Context context) {
        super(context);
    }

    static class MediaCacheKeyResolver implements CacheKeyResolver {

        final SimpleVideoView view;

        MediaCacheKeyResolver(SimpleVideoView view) {
            this.view = view;
        }

        /**
         * The whole URI string, query included, is handed to the media cache to derive the key.
         */
        public String getCacheKey(Uri uri) {
            // The query and fragment are part of the hashed string, so they take part in the key;
            // equal URI strings always give the same key.
            return MediaStorage.getCache().getKey(uri.toString());
        }
    }
}
