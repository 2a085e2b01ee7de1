package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts

import android.view.View
import android.widget.TextView

/** Holder of an article part; the title shown for a deleted article is looked up once, when first needed. */
class MsgPartArticleHolder(val itemView: View) {
    val deletedTitle: TextView by lazy(MsgPartArticleHolderDeletedTitle(this))
}
