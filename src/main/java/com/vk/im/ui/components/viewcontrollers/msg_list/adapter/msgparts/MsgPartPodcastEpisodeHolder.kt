/*
 * Shows a podcast episode attachment as a snippet with its title and time, and forwards taps and
 * long taps to the list callback. onCreateView builds the view and gives it two listener objects
 * that keep a reference to the holder. bind then fills the holder's public fields, which the
 * listeners read when an event arrives. onCreateView must run before bind, because bind writes to
 * the view it creates.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachPodcastEpisode
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.NestedMsg
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapterCallback
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBindArgs
import com.vk.im.ui.views.msg.MsgPartSnippetView

// Click handler
internal class ClickHandler(holder: MsgPartPodcastEpisodeHolder) : (View) -> Unit {

    /**
     * The handler keeps the holder itself, so each tap reads the holder's current fields rather
     * than copies taken when the handler was made.
     */
    private val holder = holder

    override fun invoke(view: View) {
        val callback = holder.callback
        // With no callback bound, the tap is dropped without any action.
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
        // This returns true even when no callback is set, so the long press is reported as
        // handled.
        return true
    }
}

/**
 * Holder of a podcast episode part: a tap opens the episode, a long tap its actions.
 */
class MsgPartPodcastEpisodeHolder : MsgPartHolderBase() {
    var message: Msg? = null
    var nestedMsg: NestedMsg? = null
    lateinit var attach: Attach
    var callback: MsgListAdapterCallback? = null
    private lateinit var view: MsgPartSnippetView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        view = MsgPartSnippetView(parent.context)
        view.setOnClickListener(ClickHandler(this))
        view.setOnLongClickListener(LongClickListener(this))
        return view
    }

    override fun bind(args: MsgPartHolderBindArgs) {
        message = args.msg
        nestedMsg = args.nestedMsg
        attach = args.attach
        callback = args.callback
        view.setTitle((args.attach as AttachPodcastEpisode).title, 2)
        bindTime(args, view)
    }
}
