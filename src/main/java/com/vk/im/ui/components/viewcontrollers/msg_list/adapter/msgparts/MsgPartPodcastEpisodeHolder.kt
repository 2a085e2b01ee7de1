package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts

import android.view.View

// Click handler
internal class ClickHandler(holder: MsgPartPodcastEpisodeHolder) : (View) -> Unit {

    private val holder = holder

    override fun invoke(view: View) {
        val callback = holder.callback
        // A null callback means the holder is not bound yet, so the click is ignored.
        if(callback != null) {
            val message = holder.message!!
            callback.onAttachClick(message, holder.nestedMsg, holder.attach)
        }
    }
}

internal class LongClickListener(holder: MsgPartPodcastEpisodeHolder) : View.OnLongClickListener {

    private val holder = holder

    override fun onLongClick(row: View): Boolean {
        val callback = holder.callback
        if (callback != null) {
            val message = holder.message!!
            callback.onAttachLongClick(message, holder.nestedMsg, holder.attach)
        }
        // Returns true even without a callback, so a long press is always consumed.
        return true
    }
}
