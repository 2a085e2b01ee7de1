/*
 * execute runs the dialogs command with the stored request and the presenter's tag. Success and
 * failure both run finish first, which clears the loading and refreshing flags, marks the history
 * actual and stops the loading indicator, so neither flag sticks after an error.
 */
package com.vk.im.ui.components.dialogs_list;

import com.vk.im.engine.commands.dialogs.DialogsGetArgs;
import com.vk.im.engine.commands.dialogs.DialogsGetCmd;
import com.vk.im.engine.models.dialogs.DialogsHistory;

/**
 * Refreshes the top page from the server. When the fresh page does not reach the dialogs shown, the list starts
 * over from the cache.
 */
class TaskInvalidateHistoryViaNetwork extends PresenterTask<DialogsHistory> {
    private final DialogsGetArgs request;

    TaskInvalidateHistoryViaNetwork(DialogsListPresenter presenter, DialogsGetArgs request) {
        super(presenter);
        this.request = request;
    }

    @Override
    protected DialogsHistory execute() {
        return run(new DialogsGetCmd(request, presenter.getTag()));
    }

    private void finish() {
        state.networkLoading = false;
        state.historyRefreshing = false;
        state.historyActual = true;
        presenter.notifyLoading(false);
    }

    @Override
    protected void onSuccess(DialogsHistory history) {
        finish();
        // Measured before merge changes the list: 20 shown and a fetched page of 30 gives true, so
        // the page's flags about older history are copied over.
        boolean onlyTopPage = state.dialogs.getList().size() <= history.getList().size();
        // The empty check comes first, so get(0) is never reached on an empty list; a reload also
        // needs a full page, such as 30 dialogs for a limit of 30, whose oldest weight compares
        // greater than the first shown dialog's weight.
        state.reloadRequired = !state.dialogs.isEmpty() && history.getList().size() >= request.getLimit()
                && history.oldestWeight().compareTo(state.dialogs.getList().get(0).getWeight()) > 0;
        merge(history);
        if (onlyTopPage) {
            state.dialogs.hasHistoryBefore = history.hasHistoryBefore;
            state.dialogs.hasHistoryBeforeCached = history.hasHistoryBeforeCached;
        }
        update();
    }

    @Override
    protected void onError(Throwable error) {
        finish();
        super.onError(error);
    }
}
