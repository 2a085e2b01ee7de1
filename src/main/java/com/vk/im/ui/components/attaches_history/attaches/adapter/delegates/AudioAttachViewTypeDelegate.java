/*
 * Makes and fills the history list's audio rows. Each row is a bare TextView that shows the
 * attach's title. Each bind sets a new ItemClickListener that holds that row's holder and item.
 * The holder keeps this delegate, from which getCallback reads the current callback.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter.delegates;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vk.im.ui.components.attaches_history.attaches.model.audio.AudioAttachListItem;
import com.vk.im.ui.views.adapter_delegate.ViewTypeDelegate;

/**
 * Rows of audio attaches: the track's title; a tap goes to the callback set now.
 */
public final class AudioAttachViewTypeDelegate extends ViewTypeDelegate<AudioAttachListItem> {
    /**
     * Null until setCallback is called.
     */
    private AudioAttachCallback callback;

    public AudioAttachCallback getCallback() {
        return callback;
    }

    public void setCallback(AudioAttachCallback callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(new TextView(parent.getContext()), this);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, AudioAttachListItem item) {
        ((TextView) holder.itemView).setText(item.getHistoryAttach().getTitle());
        // The cast needs holders made by createViewHolder here; a new listener on every bind keeps
        // taps tied to the item the row now shows.
        holder.itemView.setOnClickListener(new ItemClickListener((ViewHolder) holder, item));
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final AudioAttachViewTypeDelegate delegate;

        ViewHolder(TextView view, AudioAttachViewTypeDelegate delegate) {
            super(view);
            this.delegate = delegate;
        }
    }
}
