/*
 * Hosts a ChatInviteComponent in a bare FrameLayout. The component gets the engine, the bridge and
 * the "link" argument, builds its view into the frame and is started at once; it is destroyed with
 * the view.
 */
package com.vk.im.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dalsaza.lite.im.ImEngineProvider
import com.vk.core.fragments.FragmentImpl
import com.vk.im.ui.bridges.ImBridgeProvider
import com.vk.im.ui.components.chat_invite.accept.ChatInviteComponent

/** A chat's invite link ("link"), opened through the app's links: what the chat is, and joining it. */
class ChatInviteFragment : FragmentImpl() {
    /**
     * Kept so that onDestroyView can destroy it; null before the view is made.
     */
    private var component: ChatInviteComponent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = FrameLayout(inflater.context)
        val component = ChatInviteComponent(inflater.context, ImEngineProvider.get(), ImBridgeProvider.get(), arguments?.getString("link").orEmpty())
        frame.addView(component.createView(frame))
        component.start()
        this.component = component
        return frame
    }

    override fun onDestroyView() {
        super.onDestroyView()
        component?.destroy()
    }
}
