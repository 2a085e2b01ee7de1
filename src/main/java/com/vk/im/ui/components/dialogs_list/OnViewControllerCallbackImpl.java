/*
 * Adapter from the list view's callbacks to the presenter. A click reports the dialog together
 * with the state's profiles in simple form, and a long click shows its actions. A chosen action
 * hides the actions, then clears, leaves or returns. Reaching the end of the list asks for more
 * history under the presenter's tag.
 */
package com.vk.im.ui.components.dialogs_list;

import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.ui.components.common.DialogAction;
import com.vk.im.ui.components.dialogs_list.vc_impl.DialogsListVcCallback;

/**
 * Turns the list view's clicks into the presenter's actions.
 */
class OnViewControllerCallbackImpl implements DialogsListVcCallback {
    private final DialogsListPresenter presenter;

    OnViewControllerCallbackImpl(DialogsListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        presenter.notifyDialogInfoClicked(dialog, presenter.getState().profiles.toSimpleInfo());
    }

    @Override
    public void onDialogLongClick(Dialog dialog) {
        presenter.showDialogActions(dialog);
    }

    @Override
    public void onDialogActionClick(Dialog dialog, DialogAction action) {
        // The action sheet is closed before any action starts, whichever one was picked.
        presenter.getView().hideDialogActions();
        switch (action) {
            case CLEAR:
                presenter.clearDialog(dialog);
                break;
            case LEAVE:
                presenter.clearAndLeaveDialog(dialog, true);
                break;
            case RETURN:
                presenter.returnToDialog(dialog);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        presenter.loadHistoryIfNeeded(presenter.getTag());
    }
}
