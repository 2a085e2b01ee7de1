/*
 * Gives every attachment its defaults; subclasses override getAttachmentType and getTypeLabel only
 * when they need another layout or a label.
 */
package com.dalsaza.lite.attachments;

import com.vk.dto.common.Attachment;

/**
 * Base of the attachments of posts and messages: each writes itself to a Serializer and is rebuilt by its CREATOR.
 */
public abstract class DefaultAttachment extends Attachment {
    /** Layout kind: 0 photo, 2 market album, -1 any other. */
    public int getAttachmentType() {
        return -1;
    }

    /** The short label of the attachment's kind, or null. */
    public String getTypeLabel() {
        return null;
    }
}
