/*
 * Lists the actions offered for a dialog, each with its label, and declares how a list of them is
 * shown. getActions builds the list from the dialog's chat settings. A delegate shows the list and
 * returns the user's pick through its listener.
 */
package com.vk.im.ui.components.common

import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.ui.R

/** What can be done with a dialog from the list. */
enum class DialogAction(val titleRes: Int) {
    CLEAR(R.string.vkim_dialog_action_clear),
    LEAVE(R.string.vkim_dialog_action_leave),
    RETURN(R.string.vkim_dialog_action_return)
}

object DialogActionsHelper {
    /** Any dialog can be cleared; a chat the user is in can be left, one they left can be returned to. */
    fun getActions(dialog: Dialog, profiles: ProfilesSimpleInfo): List<DialogAction> {
        val settings = dialog.chatSettings
        // listOfNotNull drops the nulls that takeIf returns, so a dialog without chat settings, or
        // a chat the user was kicked from, offers only CLEAR.
        return listOfNotNull(
            DialogAction.CLEAR,
            DialogAction.LEAVE.takeIf { settings != null && !settings.isLeft() && !settings.isKicked() },
            DialogAction.RETURN.takeIf { settings != null && settings.isLeft() }
        )
    }
}

/** Shows a dialog's actions and hands back the chosen one. */
interface DialogActionsUiDelegate {
    fun show(actions: List<DialogAction>, selectListener: ((DialogAction) -> Unit)?)

    fun hide(animated: Boolean)
}
