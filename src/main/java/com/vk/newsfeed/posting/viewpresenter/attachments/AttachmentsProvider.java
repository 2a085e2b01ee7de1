/*
 * Exposes the presenter's attachments through EditedAttachmentsProvider, reading them from the
 * presenter again on each getAll call.
 */
package com.vk.newsfeed.posting.viewpresenter.attachments;

import com.vk.attachpicker.EditedAttachmentsProvider;
import com.vk.dto.common.Attachment;

import java.util.List;

public final class AttachmentsProvider implements EditedAttachmentsProvider
{
    final AttachmentsPostingPresenter presenter;
    
    AttachmentsProvider(final AttachmentsPostingPresenter presenter) {
        this.presenter = presenter;
    }
    
    @Override
    public List<Attachment> getAll() {
        return this.presenter.getAttachments();
    }
}
