/*
 * Lists the three variants of one feed experiment as an enum that is visible only inside this
 * package.
 */
package com.vk.newsfeed;

/**
 * The feed experiment 2049.
 */
public final class Feed2049 {
    /**
     * default_ keeps its underscore because default is a Java keyword and cannot name a constant.
     */
    enum ExperimentType
    {
        default_, 
        moving_discover, 
        moving_discover_short;
    }
}
