package com.vk.newsfeed;

/**
 * default_ keeps its underscore because default is a Java keyword and cannot name a constant.
 */
enum ExperimentType
{
    default_, 
    moving_discover, 
    moving_discover_short;
}
