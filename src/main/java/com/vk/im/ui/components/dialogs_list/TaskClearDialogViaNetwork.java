/*
 * Runs the same network clear command as the clear-and-leave task, but with leave fixed to false;
 * the dialog it returns goes to merge and then update.
 */
package com.vk.im.ui.components.dialogs_list;

import com.vk.im.engine.commands.dialogs.DialogClearViaNetworkCmd;
import com.vk.im.engine.models.dialogs.Dialog;

/** Deletes a dialog's history on the server; the dialog leaves the list. */
class TaskClearDialogViaNetwork extends PresenterTask<Dialog> {
    private final int dialogId;

    TaskClearDialogViaNetwork(DialogsListPresenter presenter, int dialogId) {
        super(presenter);
        this.dialogId = dialogId;
    }

    @Override
    protected Dialog execute() {
        // The false here is the command's leave flag.
        return run(new DialogClearViaNetworkCmd(dialogId, false, presenter.getTag()));
    }

    @Override
    protected void onSuccess(Dialog dialog) {
        merge(dialog);
        update();
    }
}
