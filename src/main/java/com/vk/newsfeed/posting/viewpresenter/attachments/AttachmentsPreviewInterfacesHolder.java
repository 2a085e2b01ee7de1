/*
 * Every holder the attachments adapter binds is cast to this, so each must implement it.
 */
package com.vk.newsfeed.posting.viewpresenter.attachments;

/**
 * A preview of an attachment that reports taps and can be highlighted.
 */
public interface AttachmentsPreviewInterfacesHolder {
    void setPreviewListener(AttachmentsPreviewInterfaces listener);

    void setHighlighted(boolean highlighted);
}
