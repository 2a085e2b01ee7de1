package com.vk.newsfeed.holders.zhukov

import android.support.v7.widget.RecyclerView

/**
 * Puts an attachment preview in a list.
 */
class PostingHoldersWrapper(val holder: BaseHolder) : RecyclerView.ViewHolder(holder.itemView)
