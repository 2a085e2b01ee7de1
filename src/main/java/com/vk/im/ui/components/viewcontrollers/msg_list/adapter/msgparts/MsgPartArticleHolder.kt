/*
 * Shows an article part as a single TextView that is both the item view and the title.
 * onCreateView must run before bind, because the lazy title lookup finds the view through
 * itemView.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.engine.models.attaches.AttachArticle
import com.vk.im.ui.R
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBindArgs

/**
 * Holder of an article part: its title, or a deleted article's title with a note; a tap opens it. The title's view is
 * looked up once, when first needed.
 */
class MsgPartArticleHolder : MsgPartHolderBase() {
    /**
     * Set only in onCreateView; reading it before that throws.
     */
    lateinit var itemView: View
    /**
     * lazy keeps the first result, so findViewById runs once per holder even though the lookup
     * itself doesn't cache.
     */
    val deletedTitle: TextView by lazy(DeletedTitleLookup(this))

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        // The id lets the lookup find this view, because findViewById matches the view itself.
        itemView = TextView(parent.context).apply { id = R.id.deleted_title }
        return itemView
    }

    override fun bind(args: MsgPartHolderBindArgs) {
        val article = args.attach as AttachArticle
        deletedTitle.text = if (article.deleted) itemView.context.getString(R.string.vkim_article_deleted, article.title) else article.title
        // A new listener on each bind points taps at the current article; with no callback, a tap
        // does nothing.
        itemView.setOnClickListener { args.callback?.onAttachClick(args.msg, args.nestedMsg, article) }
    }

    // Looks up the deleted title view of the article holder.
    internal class DeletedTitleLookup(private val holder: MsgPartArticleHolder) :
            () -> TextView {
        /**
         * The result is not cached, so every call searches the item view again.
         */
        override fun invoke(): TextView {
            return holder.itemView.findViewById(R.id.deleted_title)!!
        }
    }
}
