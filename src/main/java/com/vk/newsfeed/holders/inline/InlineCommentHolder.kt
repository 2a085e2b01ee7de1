/*
 * Draws one comment of a post, chosen by commentIndex, with the author looked up in the post's
 * activity users by the comment's sender id. The whole row opens that author's profile on a tap.
 * Subclasses use comment to reach the same comment the row shows.
 */
package com.vk.newsfeed.holders.inline

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.dto.newsfeed.Activity
import com.vk.dto.newsfeed.entries.Post
import com.vk.emoji.Emoji
import com.vk.imageloader.view.VKImageView
import com.vk.profile.ui.BaseProfileFragment.ProfileBuilder

/**
 * A comment shown under a post in the feed: its author's photo and name and its text; a tap opens the author.
 */
open class InlineCommentHolder(layoutId: Int, parent: ViewGroup) : RecyclerHolder<Post>(layoutId, parent), View.OnClickListener {
    private val photoView: VKImageView = itemView.findViewById(R.id.inline_comment_photo)!!
    private val nameView: TextView = itemView.findViewById(R.id.inline_comment_name)!!
    private val textView: TextView = itemView.findViewById(R.id.inline_comment_text)!!

    /** Which of the post's comments this row shows. */
    var commentIndex = 0

    init {
        itemView.setOnClickListener(this)
    }

    /**
     * Recomputed on every read from item and commentIndex. It is null when the index is past the
     * end or the post has no activity.
     */
    protected val comment: Activity.Comment?
        get() = item.activity?.comments?.getOrNull(commentIndex)

    override fun bind(item: Post) {
        // An out-of-range index returns early and leaves the previous row's photo and text in
        // place.
        val comment = item.activity?.comments?.getOrNull(commentIndex) ?: return
        // A sender missing from users gives a null author, and the photo and name are then set
        // from null.
        val author = item.activity.users?.get(comment.fromId)
        photoView.load(author?.photo)
        nameView.text = Emoji.getInstance().replaceEmoji(author?.name)
        textView.text = Emoji.getInstance().replaceEmoji(comment.text)
    }

    fun setSelectedState(selected: Boolean) {
        itemView.isSelected = selected
    }

    override fun onClick(v: View) {
        val comment = comment ?: return
        ProfileBuilder(comment.fromId).setSource("inline_comment").open(v.context)
    }
}
