/*
 * Shows a money request attachment as a snippet: its amount as the title, a button label chosen by
 * who is viewing, and the time. The view comes in through the constructor, and onCreateView
 * returns it unchanged. bind stores the message, nested message, attach and callback in fields.
 * The click listener, set once at construction, reads those fields at tap time, so a rebound
 * holder reports the values from its latest bind.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.im.engine.models.attaches.AttachMoneyRequest
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.NestedMsg
import com.vk.im.ui.R
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapterCallback
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBindArgs
import com.vk.im.ui.views.msg.MsgPartSnippetView

/**
 * Holder of utility message part, presented by money request
 */
class MsgPartMoneyRequestPersonalHolder(private val view: MsgPartSnippetView) : MsgPartHolderBase() {

    /**
     * These are filled by every bind, and the click listener reads them, so a tap reports whatever
     * was bound last.
     */
    private var message: Msg? = null
    private var nestedMsg: NestedMsg? = null
    private var attach: AttachMoneyRequest? = null
    private var callback: MsgListAdapterCallback? = null

    init {
        view.setOnClickListener(View.OnClickListener {
            callback?.onAttachClick(message!!, nestedMsg, attach!!)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return view
    }

    override fun bind(bindArgs: MsgPartHolderBindArgs) {
        message = bindArgs.msg
        nestedMsg = bindArgs.nestedMsg
        // The bound attach must be an AttachMoneyRequest, or this cast throws.
        attach = bindArgs.attach as AttachMoneyRequest
        callback = bindArgs.callback

        val msg = message!!
        val dialogId = msg.dialogId
        val attach = attach!!
        val moneyRequest = attach.moneyRequest
        val member = bindArgs.currentMember

        val buttonText: Int
        // The owner of the request sees the history label. Anyone else sees send if this member
        // can accept the request in this dialog, and about otherwise.
        if (moneyRequest.isOwnedBy(member)) {
            buttonText = R.string.vkim_money_request_btn_history
        } else {
            buttonText = if (moneyRequest.canBeAccepted(dialogId, member)) {
                R.string.vkim_money_request_btn_send
            } else {
                R.string.vkim_money_request_btn_about
            }
        }
        view.setTitle(moneyRequest.getAmount().text, 1)
        view.setButtonText(buttonText)
        bindTime(bindArgs, view)
    }

    companion object
}
