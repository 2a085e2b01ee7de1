package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts

import android.widget.TextView
import com.vk.im.ui.R

// Looks up the deleted title view of the article holder.
internal class MsgPartArticleHolderDeletedTitle(private val holder: MsgPartArticleHolder) :
        () -> TextView {
    /**
     * The result is not cached, so every call searches the item view again.
     */
    override fun invoke(): TextView {
        return holder.itemView.findViewById(R.id.deleted_title)!!
    }
}
