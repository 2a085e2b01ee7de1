/*
 * Runs the network return command for one dialog with the presenter's tag, then passes the
 * returned dialog to merge and then update.
 */
package com.vk.im.ui.components.dialogs_list;

import com.vk.im.engine.commands.dialogs.DialogReturnViaNetworkCmd;
import com.vk.im.engine.models.dialogs.Dialog;

/** Brings the user back into a chat they left. */
class TaskReturnToDialogViaNetwork extends PresenterTask<Dialog> {
    private final int dialogId;

    TaskReturnToDialogViaNetwork(DialogsListPresenter presenter, int dialogId) {
        super(presenter);
        this.dialogId = dialogId;
    }

    @Override
    protected Dialog execute() {
        return run(new DialogReturnViaNetworkCmd(dialogId, presenter.getTag()));
    }

    @Override
    protected void onSuccess(Dialog dialog) {
        merge(dialog);
        update();
    }
}
