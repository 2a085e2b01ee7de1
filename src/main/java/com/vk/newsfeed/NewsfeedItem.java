/*
 * The position argument lets one item give a different block type depending on where it sits.
 */
package com.vk.newsfeed;

/**
 * A block of the news feed list; its block type tells how it joins the blocks around it.
 */
public interface NewsfeedItem {
    int getBlockType(int position);
}
