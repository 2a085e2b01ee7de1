/*
 * RecyclerView adapter that keeps every chat event in arrival order and renders each one as a
 * Comment row bound in full.
 */
package com.dalsaza.lite.live.views.chat;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalsaza.lite.live.views.chat.comments.Comment;
import com.vk.dto.live.LiveEventModel;

import java.util.ArrayList;
import java.util.List;

/**
 * All events of a broadcast's chat, one comment row each.
 */
public class ChatRecyclerAdapter extends RecyclerView.Adapter<ChatRecyclerAdapter.Holder> {
    private final List<LiveEventModel> events = new ArrayList<>();

    public void add(LiveEventModel event) {
        events.add(event);
        // The new event is the last item: after the third add it reports position 2.
        notifyItemInserted(events.size() - 1);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is a bare Comment, so onBindViewHolder can cast the item view back to it.
        return new Holder(new Comment(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((Comment) holder.itemView).bind(events.get(position), true);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(Comment comment) {
            super(comment);
        }
    }
}
