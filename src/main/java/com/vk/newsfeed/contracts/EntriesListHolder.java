/*
 * Holds one eagerly created instance, and the private constructor keeps other classes from
 * creating more.
 */
package com.vk.newsfeed.contracts;

public final class EntriesListHolder
{
    static final EntriesListHolder instance;
    
    static {
        instance = new EntriesListHolder();
    }
    
    private EntriesListHolder() {
    }
}
