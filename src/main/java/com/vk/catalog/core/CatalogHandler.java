package com.vk.catalog.core;

/**
 * What handles a catalog link that a Resolver maps.
 */
public interface CatalogHandler {
}
