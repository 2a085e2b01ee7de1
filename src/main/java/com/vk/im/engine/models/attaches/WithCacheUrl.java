package com.vk.im.engine.models.attaches;

/**
 * Attach that has possible cache url
 */
public interface WithCacheUrl {

    /**
     * Lets callers get a cache url from any attach type without knowing which concrete attach it
     * is.
     */
    public String getCacheUrl();

}
