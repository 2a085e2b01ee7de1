/*
 * A single create method supplies T objects for a pool.
 */
package com.vk.vigo;

/**
 * Makes the objects that a pool of Vigo events hands out.
 */
interface VigoPoolFactory<T> {
    T create();
}
