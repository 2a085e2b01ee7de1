/*
 * Builds the attachments row, which reports taps only after bindCallback has been called.
 */
package com.vk.im.ui.components.chat_settings.vc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.im.ui.R

class VhAttaches private constructor(item: View) : VhBase(item) {
    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): VhAttaches {
            val item = inflater.inflate(R.layout.vkim_chat_settings_attaches, parent, false)
            return VhAttaches(item)
        }
    }

    /**
     * Each call replaces the previous listener; with a null callback, taps do nothing.
     */
    fun bindCallback(callback: AdapterCallback?) {
        itemView.setOnClickListener { callback?.onAttachesClick() }
    }
}
