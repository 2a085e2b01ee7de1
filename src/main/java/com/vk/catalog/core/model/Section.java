package com.vk.catalog.core.model;

/**
 * A section of a catalog, made of blocks of one kind.
 */
public abstract class Section<T extends Block> {
}
