/*
 * Tells whether a collection has elements, treating null as empty.
 */
package com.vk.core.util;

import java.util.Collection;

/**
 * Collection helpers.
 */
public class CollectionUtils {
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
