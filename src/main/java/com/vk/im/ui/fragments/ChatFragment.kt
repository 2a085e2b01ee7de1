package com.vk.im.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.im.ImEngineProvider
import com.vk.audio.VoiceMessageButton
import com.vk.core.fragments.FragmentImpl
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs
import com.vk.im.engine.commands.dialogs.DialogsGetByIdExtCmd
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogExt
import com.vk.im.ui.formatters.DisplayNameFormatter
import com.vk.navigation.Navigator
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * A chat: its name and latest message, read from the engine's cache, or from the network when not cached
 * ("dialog_id"; "entry_point" tells where it was opened from, "msg_id" a message to show).
 */
class ChatFragment : FragmentImpl() {
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val text = TextView(inflater.context)
        val dialogId = arguments?.getInt(DIALOG_ID) ?: 0
        val engine = ImEngineProvider.get()
        disposable = engine.submitWithResult(DialogsGetByIdExtCmd(DialogsGetByIdArgs(dialogId, Source.CACHE)))
            .flatMap { if (it.dialogs().findCached(dialogId) != null) Single.just(it) else engine.submitWithResult(DialogsGetByIdExtCmd(DialogsGetByIdArgs(dialogId, Source.ACTUAL))) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ext ->
                val dialog = ext.dialogs().findCached(dialogId) ?: return@subscribe
                text.text = "${DisplayNameFormatter().format(dialog, ext.profiles().toSimpleInfo())}\n${dialog.latestMsg?.text.orEmpty()}"
            }, { })
        return VoiceMessageButton.wrap(text, dialogId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
    }

    class Builder : Navigator(ChatFragment::class.java) {
        fun setDialogId(id: Int) = apply { args.putInt(DIALOG_ID, id) }

        fun setDialog(dialog: DialogExt) = setDialogId(dialog.dialog.id)

        fun setEntryPoint(entryPoint: String) = apply { args.putString("entry_point", entryPoint) }

        fun setMsgId(msgId: Int) = apply { args.putInt("msg_id", msgId) }
    }

    companion object {
        const val DIALOG_ID = "dialog_id"

        @JvmStatic
        fun builder() = Builder()
    }
}
