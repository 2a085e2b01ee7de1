/*
 * Mention span that keeps its enabled flag in its own field, which stays true until setEnabled
 * changes it.
 */
package com.vk.newsfeed.posting.viewpresenter.poster;

import com.vk.mentions.MentionSpan;

public final class PosterMentionSpan extends MentionSpan
{
    private boolean enabled;
    
    public PosterMentionSpan(final int color, final int pressedColor) {
        super(color, pressedColor);
        this.enabled = true;
    }
    
    /**
     * Both overrides only store and report the local flag, and neither calls the MentionSpan
     * implementation.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
    
    @Override
    public boolean isEnabled() {
        return this.enabled;
    }
}
