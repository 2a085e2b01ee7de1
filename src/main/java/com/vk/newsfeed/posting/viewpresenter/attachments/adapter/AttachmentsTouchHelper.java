/*
 * One callback for moving a list item from one position to another.
 */
package com.vk.newsfeed.posting.viewpresenter.attachments.adapter;

public interface AttachmentsTouchHelper
{
    /**
     * The boolean reports whether moving fromPosition to toPosition took effect.
     */
    boolean onItemMove(final int fromPosition, final int toPosition);
}
