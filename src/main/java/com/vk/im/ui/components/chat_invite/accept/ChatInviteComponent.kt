/*
 * start fetches the chat's preview for the link into the vc. Accepting from the vc drops that
 * fetch, joins through the link, and opens the chat at the dialog id the join returns. Both
 * results arrive on the main thread, and destroy disposes whichever task is running.
 */
package com.vk.im.ui.components.chat_invite.accept

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.dialogs.ChatJoinByLinkCmd
import com.vk.im.engine.commands.dialogs.ChatPreviewGetCmd
import com.vk.im.ui.a.ImBridge
import com.vk.im.ui.components.chat_invite.accept.vc.ChatInviteVc
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/** An invite link to a chat: shows what the chat is, and on accept joins it and opens it. */
class ChatInviteComponent(private val context: Context, private val engine: ImEngine, private val bridge: ImBridge, private val link: String) {
    private var vc: ChatInviteVc? = null
    private var task: Disposable? = null

    /**
     * The vc calls accept from its join button.
     */
    fun createView(container: ViewGroup): View = ChatInviteVc(LayoutInflater.from(context), container) { accept() }.also { vc = it }.view

    fun start() {
        task = engine.submitWithResult(ChatPreviewGetCmd(link)).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(OnSubscribeConsumer<Any>(this)).subscribe({ vc?.showPreview(it) }, { vc?.showError(it) })
    }

    fun destroy() {
        task?.dispose()
    }

    private fun accept() {
        // Disposing first keeps a late preview from landing after the join has started.
        task?.dispose()
        task = engine.submitWithResult(ChatJoinByLinkCmd(link)).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(OnSubscribeConsumer<Any>(this)).subscribe({ bridge.chats().builder().setDialogId(it).open(context) }, { vc?.showError(it) })
    }

    companion object {
        @JvmStatic
        fun getVc(component: ChatInviteComponent) = component.vc!!
    }
}
