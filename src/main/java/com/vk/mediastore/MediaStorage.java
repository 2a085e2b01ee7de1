/*
 * Holds one process-wide Cache, made when the class loads, whose key for a URL is the hex form of
 * its string hashCode.
 */
package com.vk.mediastore;

/**
 * The media cache.
 */
public final class MediaStorage {
    private static final Cache cache = new Cache();

    public static Cache getCache() {
        return cache;
    }

    public static final class Cache {
        /** The key of a URL: its hash, so that one address always gives one key. */
        public String getKey(String url) {
            return Integer.toHexString(url.hashCode());
        }
    }
}
