/*
 * Value holder with final fields for one poster preview: its width, height, image sizes and
 * whether it is enabled.
 */
package com.vk.newsfeed.posting.dto;

import com.vk.dto.common.ImageSize;

import java.util.List;

public final class PosterPreviewItem
{
    private final int height;
    private final boolean isEnabled;
    private final List<ImageSize> sizes;
    private final int width;
    
    public PosterPreviewItem(final int width, final int height, final List<? extends ImageSize> sizes, final boolean isEnabled) {
        this.width = width;
        this.height = height;
        // The caller's list is stored by reference, not copied, so later changes to it show
        // through getSizes. The unchecked cast lets a list of any ImageSize subtype fit the field.
        this.sizes = (List<ImageSize>)sizes;
        this.isEnabled = isEnabled;
    }
    
    public final int getHeight() {
        return this.height;
    }
    
    public final List<ImageSize> getSizes() {
        return this.sizes;
    }
    
    public final int getWidth() {
        return this.width;
    }
    
    public final boolean isEnabled() {
        return this.isEnabled;
    }
}
