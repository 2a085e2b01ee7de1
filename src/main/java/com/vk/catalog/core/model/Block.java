package com.vk.catalog.core.model;

/**
 * One block of a catalog section, such as a row of items.
 */
public abstract class Block {
}
