/*
 * Keeps the attachments of the post being written and serves their previews through a RecyclerView
 * adapter. The adapter reads its rows from the provider and picks a document thumbnail or a photo
 * preview by type. It makes this presenter the listener of every holder, so taps come back as
 * onAttachmentClick and onOverlayClick. Each change to the list or the highlight redraws the whole
 * adapter.
 */
package com.vk.newsfeed.posting.viewpresenter.attachments;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalsaza.lite.attachments.DocumentAttachment;
import com.vk.attachpicker.EditedAttachmentsProvider;
import com.vk.dto.common.Attachment;
import com.vk.newsfeed.holders.attachments.DocumentThumbnailHolder;
import com.vk.newsfeed.holders.zhukov.BaseHolder;
import com.vk.newsfeed.holders.zhukov.DocThumbHolder;
import com.vk.newsfeed.holders.zhukov.PhotoPostingHolderFactory;
import com.vk.newsfeed.holders.zhukov.PostingHoldersWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The attachments of the post being written, shown as previews; a tap highlights one, a tap on its overlay
 * removes it.
 */
public class AttachmentsPostingPresenter implements AttachmentsPreviewInterfaces {
    private final ArrayList<Attachment> attachments = new ArrayList<>();
    private final EditedAttachmentsProvider provider = new AttachmentsProvider(this);
    /**
     * Index of the highlighted preview, or -1 when none; any removal resets it.
     */
    private int highlighted = -1;
    public final RecyclerView.Adapter<PostingHoldersWrapper> adapter = new RecyclerView.Adapter<PostingHoldersWrapper>() {
        @Override
        public int getItemViewType(int position) {
            // View type 1 is a document and 0 is anything else; onCreateViewHolder relies on the
            // same numbers.
            return provider.getAll().get(position) instanceof DocumentAttachment ? 1 : 0;
        }

        @Override
        public PostingHoldersWrapper onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 1 ? new PostingHoldersWrapper(new DocThumbHolder(new DocumentThumbnailHolder(parent), 0))
                    : PhotoPostingHolderFactory.INSTANCE.create(parent);
        }

        @Override
        public void onBindViewHolder(PostingHoldersWrapper wrapper, int position) {
            BaseHolder holder = wrapper.getHolder();
            holder.setIndex(position);
            holder.bind(provider.getAll().get(position));
            ((AttachmentsPreviewInterfacesHolder) holder).setPreviewListener(AttachmentsPostingPresenter.this);
            ((AttachmentsPreviewInterfacesHolder) holder).setHighlighted(position == highlighted);
        }

        @Override
        public int getItemCount() {
            return provider.getAll().size();
        }
    };

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void add(Attachment attachment) {
        attachments.add(attachment);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttachmentClick(int index) {
        // Tapping the highlighted preview again clears the highlight: with 2 highlighted, a tap on
        // 2 gives -1 and a tap on 3 gives 3.
        highlighted = index == highlighted ? -1 : index;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOverlayClick(int index) {
        // Removing by position shifts later attachments down, so the old highlight index would
        // point at a different one; it is cleared instead.
        attachments.remove(index);
        highlighted = -1;
        adapter.notifyDataSetChanged();
    }
}
