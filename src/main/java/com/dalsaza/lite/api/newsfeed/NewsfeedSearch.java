package com.dalsaza.lite.api.newsfeed;

import com.dalsaza.lite.data.VKList;

/**
 * The feed search's answer types.
 */
public class NewsfeedSearch {
    /** A page of found entries. */
    public static class List<T> extends VKList<T> {
    }
}
