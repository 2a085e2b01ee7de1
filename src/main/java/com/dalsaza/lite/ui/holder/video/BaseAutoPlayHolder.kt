/*
 * Built through the view constructor, so the inherited parent property stays unset; bind looks up
 * the title view on every call.
 */
package com.dalsaza.lite.ui.holder.video

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.dto.common.VideoFile

/**
 * A video row of a list, inflated from the given layout: shows the video's title.
 */
open class BaseAutoPlayHolder(layoutId: Int, parent: ViewGroup) :
    RecyclerHolder<VideoFile>(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {
    override fun bind(item: VideoFile) {
        // !! throws when the inflated layout has no view with id title.
        itemView.findViewById<TextView>(R.id.title)!!.text = item.title
    }
}
