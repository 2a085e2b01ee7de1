/*
 * Flattens a feed page into one ordered list of rows and picks a holder for each kind of row.
 * setItems rebuilds that list from scratch and skips entries that are not posts. getItemViewType
 * and onCreateViewHolder must agree on the codes 0 to 4. While attached to a RecyclerView, the
 * adapter redraws every row on either of two notice ids.
 */
package com.vk.newsfeed

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.api.newsfeed.NewsfeedGet
import com.dalsaza.lite.attachments.AlbumAttachment
import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.attachments.PollAttachment
import com.vk.attachpicker.events.NotificationCenter
import com.vk.attachpicker.notifications.NotificationListener
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.fave.FaveController
import com.vk.fave.entities.FaveMetaInfo
import com.vk.poll.adapters.PollViewerHolder
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.dto.newsfeed.SubscriptionCounter
import com.vk.dto.newsfeed.entries.Post
import com.vk.newsfeed.holders.inline.BigThumbInlineCommentHolder
import com.vk.newsfeed.holders.inline.InlineCommentHolder
import com.vk.newsfeed.holders.inline.TextInlineCommentHolder
import com.vk.newsfeed.holders.subscriptions.SubscriptionCounterHolder

/**
 * The rows of a feed page: the counters of followed owners, then each post followed by its poll and its comments, a
 * comment with photos in the big thumbnail row and any other in the text row. A long press on a post bookmarks it or
 * takes the bookmark back; a bookmarked post is marked with a star.
 */
class EntriesAdapter : RecyclerView.Adapter<RecyclerHolder<*>>() {
    /**
     * A comment has no row object of its own, so it is identified by its post and its position in
     * that post's comment list.
     */
    private class CommentRow(val post: Post, val index: Int)

    /**
     * Holds SubscriptionCounter, Post, PollAttachment and CommentRow values in display order; each
     * row's view type is read from its class.
     */
    private val rows = ArrayList<Any>()

    /**
     * Ignores the notice's arguments and rebinds every row.
     */
    private val faveListener = NotificationListener<Any?> { _, _, _ -> notifyDataSetChanged() }

    fun setItems(page: NewsfeedGet.Response) = setItems(page.subscriptions, page.items)

    fun setItems(subscriptions: List<SubscriptionCounter>, entries: List<NewsEntry>) {
        rows.clear()
        rows.addAll(subscriptions)
        for (post in entries.filterIsInstance<Post>()) {
            rows.add(post)
            rows.addAll(post.attachments.filterIsInstance<PollAttachment>())
            // A post with three comments adds rows for indices 0, 1 and 2. A post with no activity
            // or no comments adds none.
            post.activity?.comments?.indices?.forEach { rows.add(CommentRow(post, it)) }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int): Int {
        val row = rows[position]
        return when (row) {
            is SubscriptionCounter -> 0
            is Post -> 1
            is PollAttachment -> 4
            else -> {
                // Only CommentRow reaches this branch; any other row type would make the cast
                // throw. A missing comment list counts as no attachments.
                val attachments = (row as CommentRow).post.activity?.comments?.get(row.index)?.attachments.orEmpty()
                // Albums are left out, so a comment whose only photo content is an album gets the
                // text row (2), not the big thumbnail row (3).
                if (attachments.any { it is PhotoAttachment && it !is AlbumAttachment }) 3 else 2
            }
        }
    }

    /**
     * Code 3 has no branch of its own; it falls to else along with any unknown code.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder<*> = when (viewType) {
        0 -> SubscriptionCounterHolder(parent)
        1 -> object : RecyclerHolder<Post>(TextView(parent.context)) {
            init {
                // item is whichever post was bound last, so a long press acts on the post the
                // recycled row shows now.
                itemView.setOnLongClickListener {
                    FaveController.toggleFave(it.context, item, FaveMetaInfo(ref = "feed"))
                    true
                }
            }

            override fun bind(item: Post) {
                (itemView as TextView).text = if (item.isFavorite) "\u2605 " + item.text else item.text
            }
        }
        2 -> TextInlineCommentHolder(parent)
        4 -> PollViewerHolder(parent).apply { setRef("feed") }
        else -> BigThumbInlineCommentHolder(parent)
    }

    /**
     * The unchecked cast relies on each holder taking exactly the row type that getItemViewType
     * chose for it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerHolder<*>, position: Int) {
        val row = rows[position]
        // The index must be set before bindItem, because InlineCommentHolder.bind reads it to pick
        // the comment.
        if (row is CommentRow) {
            (holder as InlineCommentHolder).commentIndex = row.index
            holder.bindItem(row.post)
        } else {
            (holder as RecyclerHolder<Any>).bindItem(row)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The same listener is registered under both ids, and detaching removes it by the listener
        // alone, not by id.
        NotificationCenter.getInstance().addListener(1208, faveListener)
        NotificationCenter.getInstance().addListener(1209, faveListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        NotificationCenter.getInstance().removeListener(faveListener)
    }
}
