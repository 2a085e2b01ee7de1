/*
 * Callbacks from attachment previews; the index is the preview's adapter position.
 */
package com.vk.newsfeed.posting.viewpresenter.attachments;

/**
 * Taps on the previews of a post's attachments, by their index.
 */
public interface AttachmentsPreviewInterfaces {
    void onAttachmentClick(int index);

    void onOverlayClick(int index);
}
