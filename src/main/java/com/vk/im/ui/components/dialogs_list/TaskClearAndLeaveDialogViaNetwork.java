/*
 * Runs the network clear command for one dialog, passing the leave flag through unchanged, then
 * hands the returned dialog to merge and then update.
 */
package com.vk.im.ui.components.dialogs_list;

import com.vk.im.engine.commands.dialogs.DialogClearViaNetworkCmd;
import com.vk.im.engine.models.dialogs.Dialog;

/** Leaves a chat (when asked) and deletes its history. */
class TaskClearAndLeaveDialogViaNetwork extends PresenterTask<Dialog> {
    private final boolean leave;
    private final int dialogId;

    TaskClearAndLeaveDialogViaNetwork(DialogsListPresenter presenter, boolean leave, int dialogId) {
        super(presenter);
        this.leave = leave;
        this.dialogId = dialogId;
    }

    @Override
    protected Dialog execute() {
        // The presenter's tag travels with the command, and false for leave would only clear the
        // history.
        return run(new DialogClearViaNetworkCmd(dialogId, leave, presenter.getTag()));
    }

    @Override
    protected void onSuccess(Dialog dialog) {
        merge(dialog);
        update();
    }
}
