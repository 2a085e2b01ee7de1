/*
 * Switches an invite screen between progress, the chat's title and member count with a join
 * button, and an error. The preview shows by fading the progress out, and the fade's listener then
 * shows the content. showProgress and showError cancel that fade and clear its listener so the
 * content does not appear over them.
 */
package com.vk.im.ui.components.chat_invite.accept.vc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.util.getQuantityString
import com.vk.im.engine.models.dialogs.ChatPreview
import com.vk.im.ui.R
import com.vk.im.ui.components.common.toErrorText

/** Progress while the invite loads or is accepted, then the chat with a join button, or the error. */
class ChatInviteVc(inflater: LayoutInflater, container: ViewGroup, onAccept: () -> Unit) {
    val view: View = inflater.inflate(R.layout.vkim_chat_invite, container, false)!!
    private val progress = view.findViewById<View>(R.id.progress)!!
    private val content = view.findViewById<View>(R.id.content_container)!!
    private val title = view.findViewById<TextView>(R.id.title)!!
    private val subtitle = view.findViewById<TextView>(R.id.subtitle)!!
    private val error = view.findViewById<TextView>(R.id.error)!!

    init {
        view.findViewById<View>(R.id.accept)!!.setOnClickListener { onAccept() }
    }

    fun showProgress() {
        // Android's cancel still calls the end listener, so the listener is cleared first to keep
        // a pending fade from showing the content.
        progress.animate().setListener(null).cancel()
        content.visibility = View.GONE
        error.visibility = View.GONE
        // An earlier showPreview may have faded the progress to 0.
        progress.alpha = 1f
        progress.visibility = View.VISIBLE
    }

    /** The progress fades out before the chat shows. */
    fun showPreview(preview: ChatPreview) {
        title.text = preview.title
        subtitle.text = view.context.getQuantityString(R.plurals.vkim_chat_settings_members_count, preview.membersCount)
        progress.animate().alpha(0f).setListener(EndAnimationListener { showContent() })
    }

    private fun showContent() {
        progress.visibility = View.GONE
        content.visibility = View.VISIBLE
    }

    fun showError(th: Throwable) {
        // As in showProgress, a running fade must not reveal the content under the error.
        progress.animate().setListener(null).cancel()
        progress.visibility = View.GONE
        error.text = th.toErrorText()
        error.visibility = View.VISIBLE
    }
}
