/*
 * Turns a stream's URI into the string its cached data is keyed by.
 */
package com.vk.media.player.exo;

import android.net.Uri;

/**
 * The key a stream is cached under.
 */
public interface CacheKeyResolver {
    String getCacheKey(Uri uri);
}
