/*
 * One call returns the whole current list of attachments, for code that only reads them.
 */
package com.vk.attachpicker;

import com.vk.dto.common.Attachment;

import java.util.List;

/**
 * Hands the attachments being edited to whoever shows them.
 */
public interface EditedAttachmentsProvider {
    List<Attachment> getAll();
}
