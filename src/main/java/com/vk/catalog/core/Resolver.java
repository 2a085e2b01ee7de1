/*
 * Maps a URI string to the CatalogHandler that handles it.
 */
package com.vk.catalog.core;

public interface Resolver
{
    CatalogHandler resolve(String uri);
}
