/*
 * No background work runs: onSuccess removes the dialog's whole typing entry by id, whichever
 * member the event names, and then calls show; a dialog with no entry is left unchanged.
 */
package com.vk.im.ui.components.dialogs_list;

import com.vk.im.engine.models.typing.MsgComposing;

/** Typing in a dialog ends. */
class TaskInvalidateComposingEndFromEvent extends PresenterTask<Void> {
    private final int dialogId;
    private final MsgComposing composing;

    TaskInvalidateComposingEndFromEvent(DialogsListPresenter presenter, int dialogId, MsgComposing composing) {
        super(presenter);
        this.dialogId = dialogId;
        this.composing = composing;
    }

    @Override
    protected Void execute() {
        return null;
    }

    @Override
    protected void onSuccess(Void result) {
        state.composing.remove(dialogId);
        show();
    }
}
