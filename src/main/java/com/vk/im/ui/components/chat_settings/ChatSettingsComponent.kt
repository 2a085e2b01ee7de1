/*
 * Drives a dialog's settings screen. start listens for engine updates to this dialog and loads its
 * members. Every result is kept as dialog and profiles, redrawn through the vc, and reported to
 * the host as the member list. User actions arrive through the vc and popup callbacks, and most
 * changes go through run, which holds one task and replaces any running one. Call createView
 * before start for anything to show; stop ends only the event stream, while destroy ends the load
 * and the change.
 */
package com.vk.im.ui.components.chat_settings

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.ImEngineCmd
import com.vk.im.engine.commands.dialogs.ChatChangeAvatarCmd
import com.vk.im.engine.commands.dialogs.ChatChangeTitleCmd
import com.vk.im.engine.commands.dialogs.ChatGetMembersCmd
import com.vk.im.engine.commands.dialogs.ChatInviteCmd
import com.vk.im.engine.commands.dialogs.ChatRemoveMemberCmd
import com.vk.im.engine.commands.dialogs.DialogReturnViaNetworkCmd
import com.vk.im.engine.commands.dialogs.DialogsNotificationChangeViaBgCmd
import com.vk.im.engine.events.OnDialogsUpdateEvent
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogExt
import com.vk.im.engine.models.dialogs.DialogMember
import com.vk.im.engine.models.dialogs.DialogMembersList
import com.vk.im.ui.a.ImBridge
import com.vk.im.ui.components.chat_settings.vc.ChatSettingsVc
import com.vk.im.ui.components.chat_settings.vc.ChatSettingsVcCallback
import com.vk.im.ui.components.common.AvatarAction
import com.vk.im.ui.components.common.NotifyId
import com.vk.im.ui.components.viewcontrollers.popup.PopupCallback
import com.vk.im.ui.fragments.HistoryAttachesFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The settings of one dialog: shows it from the engine's cache, then as fetched, and again whenever the engine
 * changes it; runs the user's changes through the engine, one at a time, each cancellable from its progress popup.
 */
class ChatSettingsComponent(private val context: Context, private val engine: ImEngine, private val bridge: ImBridge, private val dialogId: Int) {
    private var callback: ChatSettingsComponentCallback? = null
    /**
     * Null before createView and after destroyView; results that arrive then still update the
     * state but draw nothing.
     */
    private var vc: ChatSettingsVc? = null
    /**
     * Null until setDialog or the first load succeeds.
     */
    private var dialog: Dialog? = null
    private var profiles = ProfilesInfo()
    private var events: Disposable? = null
    private var loading: Disposable? = null
    private var task: Disposable? = null
    /** The member whose actions are shown. */
    private var kickCandidate: DialogMember? = null

    /**
     * Built anew on each access from the current account's uid.
     */
    private val me get() = Member(VKAccountManager.getCurrent().uid)

    /**
     * Computed again on each access; with no dialog yet, the list is empty.
     */
    private val members get() = dialog?.members(me) ?: DialogMembersList(emptyList(), me)

    fun setCallback(callback: ChatSettingsComponentCallback?) {
        this.callback = callback
    }

    fun setDialog(ext: DialogExt) {
        dialog = ext.dialog
        // A new ProfilesInfo built from all of ext's profiles.
        profiles = ProfilesInfo(ext.profiles.all())
    }

    fun createView(context: Context, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With no container, a new FrameLayout is passed as the parent to inflate into.
        val vc = ChatSettingsVc(LayoutInflater.from(context), container ?: android.widget.FrameLayout(context))
        vc.setCallback(VcCallback())
        vc.setPopupCallback(PopupCallbackImpl())
        this.vc = vc
        return vc.getRootView()
    }

    fun onConfigurationChanged(config: Configuration) {
        vc?.applyConfiguration(config)
    }

    /** Listens to the engine and fetches the chat. */
    fun start() {
        // Only dialog updates whose cache holds this dialog get through; each one reloads from the
        // cache on the main thread.
        events = engine.observeEvents().filter { it is OnDialogsUpdateEvent && it.dialogs.findCached(dialogId) != null }
            .observeOn(AndroidSchedulers.mainThread()).subscribe { load(Source.CACHE) }
        // A dialog already known to be a chat is fetched from the network; otherwise it comes from
        // the cache, e.g. when setDialog was never called.
        load(if (dialog?.isChat() == true) Source.NETWORK else Source.CACHE)
    }

    fun stop() {
        // Loads and changes in flight keep running; only destroy disposes them.
        events?.dispose()
    }

    fun destroyView() {
        vc?.dismissPopups()
        vc = null
    }

    fun destroy() {
        loading?.dispose()
        task?.dispose()
    }

    fun saveState(state: Bundle) {
        vc?.saveState(state)
    }

    fun restoreState(state: Bundle?) {
        vc?.restoreState(state)
    }

    private fun load(source: Source) {
        // Drops the previous load so only the newest result is applied.
        loading?.dispose()
        loading = engine.submitWithResult(ChatGetMembersCmd(dialogId, source)).observeOn(AndroidSchedulers.mainThread()).subscribe({
            setDialog(it)
            show()
        }, { error ->
            // A dialog known from its start argument stays shown; the error is told.
            if (dialog == null) {
                // With no dialog to show, only the error goes to the vc.
                vc?.showError(error)
            } else {
                show()
                vc?.handleError(error)
            }
        })
    }

    private fun show() {
        // Nothing is drawn or reported until a dialog is known.
        val dialog = dialog ?: return
        vc?.showDialog(dialog, members, profiles)
        callback?.onMembersChanged(members)
    }

    /** Runs a change, showing [progress] until it is done; a failure is told. */
    private fun <T> run(cmd: ImEngineCmd<T>, progress: ChatSettingsVc.() -> Unit, done: () -> Unit = {}) {
        // Disposing the running change lets the new one replace it, and the old one's result is
        // never handled.
        task?.dispose()
        vc?.progress()
        // Either outcome clears the vc's dialogs; done runs only on success.
        task = engine.submitWithResult(cmd).observeOn(AndroidSchedulers.mainThread()).subscribe({
            vc?.clearDialogs()
            done()
        }, {
            vc?.clearDialogs()
            vc?.handleError(it)
        })
    }

    /**
     * Every cancel from the vc ends here; the disposed task's callbacks, clearDialogs included, no
     * longer run.
     */
    private fun cancel() {
        task?.dispose()
    }

    /**
     * On success, the host is told that the title edit is finished.
     */
    fun changeTitle(title: String) = run(ChatChangeTitleCmd(dialogId, title), { showChangeTitleProgress() }) {
        callback?.onTitleEditFinished()
    }

    fun addMembers(members: List<Member>) {
        // An empty pick sends no command.
        if (members.isEmpty()) return
        run(ChatInviteCmd(dialogId, members), { showInviteProgress() }) { vc?.handleNotify(NotifyId.MEMBERS_INVITED) }
    }

    /** Sets the chat's photo from a local file or uri. */
    fun setAvatar(path: String) = run(ChatChangeAvatarCmd(dialogId, path), { showChangeAvatarProgress(AvatarAction.CHANGE_BY_GALLERY) })

    /** The choices made in the settings' popups. */
    private inner class PopupCallbackImpl : PopupCallback {
        override fun onInviteSelected() {
            callback?.onInviteMembers(members)
        }

        override fun onReturnSubmit() = run(DialogReturnViaNetworkCmd(dialogId, null), { showReturnProgress() })

        override fun onMemberKickSelected() {
            // onKickClick sets kickCandidate before the member actions show; with none set,
            // nothing is sent.
            val member = kickCandidate ?: return
            run(ChatRemoveMemberCmd(dialogId, member.id), { showKickProgress() })
        }
    }

    private inner class VcCallback : ChatSettingsVcCallback {
        override fun onCustomTitleChange(title: String?) {
            // A dismissed edit or an unchanged title, e.g. "Team" kept as "Team", just ends the
            // edit; a new title goes to the host.
            if (title == null || title == dialog?.chatSettings?.title) callback?.onTitleEditFinished() else callback?.onTitleChanged(title)
        }

        override fun onNotificationsChange(enabled: Boolean, until: Long) {
            // Needs a loaded dialog for its sound setting, which is sent unchanged.
            val dialog = dialog ?: return
            // Not sent through run, so there is no progress and no cancel, and the running change
            // is kept. Its subscription is not stored, so destroy does not dispose it.
            engine.submitWithResult(DialogsNotificationChangeViaBgCmd.NotificationChangeBuilder().dialogId(dialogId).enabled(enabled, until)
                .useSound(dialog.notificationsIsUseSound).build()).observeOn(AndroidSchedulers.mainThread()).subscribe({}, {
                vc?.handleError(it)
                // After a failure, redraws from the dialog as held.
                show()
            })
        }

        override fun onAvatarClick() {
            callback?.onAvatarChangeRequested()
            // REMOVE is offered only when the chat has a photo; otherwise takeIf gives null and
            // listOfNotNull drops it.
            vc?.showAvatarActions(listOfNotNull(AvatarAction.CHANGE_BY_GALLERY, AvatarAction.CHANGE_BY_CAMERA,
                AvatarAction.REMOVE.takeIf { dialog?.chatSettings?.photo != null }))
        }

        override fun onAvatarAction(action: AvatarAction) {
            when (action) {
                // Gallery and camera picks go to the host; only removal runs a command here, with
                // a null path.
                AvatarAction.CHANGE_BY_GALLERY -> callback?.onPickPhoto()
                AvatarAction.CHANGE_BY_CAMERA -> callback?.onTakePhoto()
                AvatarAction.REMOVE -> run(ChatChangeAvatarCmd(dialogId, null), { showChangeAvatarProgress(AvatarAction.REMOVE) })
            }
        }

        /** The attaches history is a screen of its own. */
        override fun onAttachesClick() = HistoryAttachesFragment.Builder(dialogId).open(context)

        override fun onMemberClick(member: DialogMember) = bridge.openProfile(context, member.id.toString())

        override fun onKickClick(member: DialogMember) {
            // Remembered so that the popup's kick choice knows whom to remove.
            kickCandidate = member
            vc?.showMemberActions()
        }

        override fun onInviteClick() {
            vc?.showInviteSelection()
        }

        override fun onLeaveClick() {
            vc?.showLeaveSubmit()
        }

        override fun onLeaveSubmit() {
            // Leaving means removing my own id; the host hears of it only once the command
            // succeeds.
            run(ChatRemoveMemberCmd(dialogId, me.id), { showLeaveProgress() }) { callback?.onLeaveRequested() }
        }

        override fun onReturnClick() {
            vc?.showReturnSubmit()
        }

        /**
         * Every cancel from the vc ends the one running change, whichever it is.
         */
        override fun onChangeTitleCancel() = cancel()

        override fun onAvatarActionCancel(action: AvatarAction) = cancel()

        override fun onInviteCancel() = cancel()

        override fun onLeaveCancel() = cancel()

        override fun onReturnCancel() = cancel()

        override fun onKickCancel() = cancel()
    }
}
