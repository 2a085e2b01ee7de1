/*
 * Owns a screen's popups through lazily built delegates, each holding at most one dialog. Showing
 * a popup through a delegate first clears that delegate's previous dialog without firing its
 * cancel listener, so only a user cancel, or cancel(), reports back. Choices with no listener
 * argument go to PopupCallback, whose methods default to doing nothing. dismiss closes the dialogs
 * of delegates already built and never builds one.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.vk.im.ui.R
import com.vk.im.ui.components.common.AvatarAction

/** Told of the choices made in popups that have no listener of their own. */
interface PopupCallback {
    /**
     * The empty defaults let a host override only the choices it handles.
     */
    fun onReturnSubmit() {}

    fun onInviteSelected() {}

    fun onMemberKickSelected() {}
}

/** A screen's popups, grouped by their delegates; each delegate is built on first use. */
class PopupVc(private val context: Context) {
    var callback: PopupCallback? = null

    /**
     * The Lazy objects themselves are kept, so dismiss can check isInitialized without building a
     * delegate.
     */
    private val dialogs = lazy(DialogsDelegateProvider(this, context))
    private val account = lazy(AccountDelegateProvider(this, context))
    private val spans = lazy(SpansDelegateProvider(this, context))
    /**
     * callback is read when this delegate is first used, so a later change to callback doesn't
     * reach it.
     */
    private val progress = lazy { DelegateProgress(context, callback) }

    /**
     * Reading any of these builds its delegate on first access.
     */
    val delegateDialogs by dialogs
    val delegateAccount by account
    val delegateSpans by spans
    val progressDialogs by progress

    /** Closes whatever popup is open. */
    fun dismiss() {
        // Uses clear, not cancel, so dismissing fires no cancel listener.
        listOf(dialogs, account, spans, progress).filter { it.isInitialized() }.forEach { it.value.clear() }
    }
}

/** Shows one popup at a time: a new one closes the one before. */
open class PopupDelegate(protected val context: Context, protected val callback: PopupCallback?) {
    /**
     * The one open dialog of this delegate, or null when none is open.
     */
    private var current: Dialog? = null

    protected fun show(dialog: Dialog) {
        // Clearing first means a popup replaced by another never reports a cancel.
        clear()
        current = dialog.apply { show() }
    }

    /** Closes the popup without telling anyone. */
    fun clear() {
        current?.setOnCancelListener(null)
        current?.dismiss()
        current = null
    }

    /** Closes the popup as the user would, telling its cancel listener. */
    fun cancel() {
        // Dialog.cancel calls the cancel listener and then dismisses; with no popup open, nothing
        // happens.
        current?.cancel()
        current = null
    }

    /**
     * When cancelable is false, no cancel listener is passed, so onCancel is never called for this
     * dialog.
     */
    protected fun progress(textRes: Int, onCancel: () -> Unit, cancelable: Boolean) =
        show(PopupUtils.createProgressDialog(context, msgRes = textRes, cancelListener = onCancel.takeIf { cancelable }))

    /**
     * negativeRes is 0 when negative is false, which is the case showLeaveSubmit uses for a single
     * button.
     */
    protected fun confirm(titleRes: Int, positiveRes: Int, onPositive: () -> Unit, negative: Boolean = true) =
        show(PopupUtils.createConfirmDialog(context, titleRes = titleRes, positiveRes = positiveRes,
                negativeRes = if (negative) R.string.vkim_cancel else 0, positiveListener = onPositive))
}

/** The popups of dialogs and chats: confirmations, choices and progress. */
class DelegateDialogs(context: Context, callback: PopupCallback?) : PopupDelegate(context, callback) {
    fun showChangeTitleProgress(onCancel: () -> Unit) = progress(R.string.vkim_chat_title_changing, onCancel, true)

    /**
     * REMOVE shows the removing text; every other action shows the uploading text.
     */
    fun showChangeAvatarProgress(action: AvatarAction, onCancel: () -> Unit, cancelable: Boolean) =
        progress(if (action == AvatarAction.REMOVE) R.string.vkim_avatar_removing else R.string.vkim_avatar_uploading, onCancel, cancelable)

    /**
     * Labels are built in the order of actions, so the chosen index maps back to the same action.
     */
    fun showAvatarActions(actions: List<AvatarAction>, onSelected: (AvatarAction) -> Unit) =
        show(PopupUtils.createActionsDialog(context, titleRes = R.string.vkim_avatar, actions = actions.map { context.getString(it.titleRes) },
                onActionSelected = { onSelected(actions[it]) }))

    fun showAvatarRemoveSubmit(onPositive: () -> Unit) = confirm(R.string.vkim_avatar_remove_submit, R.string.vkim_avatar_remove, onPositive)

    /**
     * A one-item list; choosing it goes to callback.onInviteSelected, or nowhere when there is no
     * callback.
     */
    fun showInviteSelection() = show(PopupUtils.createActionsDialog(context, actions = listOf(context.getString(R.string.vkim_chat_settings_invite)),
            onActionSelected = { callback?.onInviteSelected() }))

    fun showInviteProgress(onCancel: () -> Unit, cancelable: Boolean) = progress(R.string.vkim_inviting, onCancel, cancelable)

    /** Mutes for the chosen period, in seconds (-1 for ever); [onCancel] when none is chosen. */
    fun showDndPeriodSelection(onSelected: (Long) -> Unit, onCancel: () -> Unit) {
        // These seconds run parallel to the vkim_dnd_periods labels: index 0 gives 3600 (one
        // hour), 1 gives 28800, 2 gives 86400 and 3 gives -1. The label array must hold these four
        // in this order, since a fifth label would index past periods.
        val periods = longArrayOf(3600, 8 * 3600, 24 * 3600, -1)
        show(PopupUtils.createActionsDialog(context, titleRes = R.string.vkim_dnd_title, actions = context.resources.getStringArray(R.array.vkim_dnd_periods).toList(),
                onActionSelected = { onSelected(periods[it]) }, cancelListener = onCancel))
    }

    /** Asks to leave; [showProgress] shows the leaving once agreed, [showTwoButtons] adds a cancel button. */
    fun showLeaveSubmit(showProgress: Boolean, showTwoButtons: Boolean, submitPositive: () -> Unit) =
        confirm(R.string.vkim_leave_submit, R.string.vkim_dialog_action_leave, {
            // The progress popup replaces the confirm dialog through show and can't be cancelled.
            // It opens before submitPositive runs, so a hide inside submitPositive closes it. It
            // always uses the dialog text, never the channel one.
            if (showProgress) showLeaveProgress(false, {}, false)
            submitPositive()
        }, showTwoButtons)

    fun showLeaveProgress(isChannel: Boolean, onCancel: () -> Unit, cancelable: Boolean) =
        progress(if (isChannel) R.string.vkim_channel_leaving else R.string.vkim_dialog_leaving, onCancel, cancelable)

    /**
     * Both the confirm here and the one-item selection below report through onReturnSubmit.
     */
    fun showReturnSubmit() = confirm(R.string.vkim_return_submit, R.string.vkim_dialog_action_return, { callback?.onReturnSubmit() })

    fun showReturnSelection() = show(PopupUtils.createActionsDialog(context, actions = listOf(context.getString(R.string.vkim_dialog_action_return)),
            onActionSelected = { callback?.onReturnSubmit() }))

    fun showReturnProgress(isChannel: Boolean, onCancel: () -> Unit, cancelable: Boolean) =
        progress(if (isChannel) R.string.vkim_channel_returning else R.string.vkim_dialog_returning, onCancel, cancelable)

    fun showKickProgress(onCancel: () -> Unit, cancelable: Boolean) = progress(R.string.vkim_kicking, onCancel, cancelable)

    /**
     * Choosing kick goes to callback.onMemberKickSelected.
     */
    fun showMemberActions() = show(PopupUtils.createActionsDialog(context, actions = listOf(context.getString(R.string.vkim_kick)),
            onActionSelected = { callback?.onMemberKickSelected() }))
}

/** Progress of a conversation bar's actions: hiding it, or a callback button's call. */
class DelegateProgress(context: Context, callback: PopupCallback?) : PopupDelegate(context, callback) {
    fun showHideBarProgress(onCancel: () -> Unit, cancelable: Boolean) = progress(R.string.vkim_bar_hiding, onCancel, cancelable)

    /**
     * Uses clear rather than cancel, so hiding the popup after the work ends never calls its
     * onCancel.
     */
    fun hideHideBarProgress() = clear()

    fun showInvokeCallbackProgress(onCancel: () -> Unit, cancelable: Boolean) = progress(R.string.vkim_bar_sending, onCancel, cancelable)

    fun hideInvokeCallbackProgress() = clear()
}

/** The popups of the account. */
class DelegateAccount(context: Context, callback: PopupCallback?) : PopupDelegate(context, callback)

/** The popups of spans in texts: a phone number's actions. */
class DelegateSpans(context: Context, callback: PopupCallback?) : PopupDelegate(context, callback) {
    /** Call (the dialer) or copy the number. */
    fun showPhoneActions(phone: String) = show(PopupUtils.createActionsDialog(context, titleText = phone,
            actions = listOf(context.getString(R.string.vkim_phone_call), context.getString(R.string.vkim_phone_copy)),
            onActionSelected = PhoneActionsListener({ context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it"))) }, phone,
                    { (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(it, it)) })))
}
