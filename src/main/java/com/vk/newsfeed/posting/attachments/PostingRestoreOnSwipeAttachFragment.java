/*
 * Contract for an attach fragment that can be restored by a swipe and reports its swipe offset.
 */
package com.vk.newsfeed.posting.attachments;

public interface PostingRestoreOnSwipeAttachFragment
{
    void restoreOnSwipe();
    
    boolean canRestoreOnSwipe();
    
    int getSwipeOffset();
}
