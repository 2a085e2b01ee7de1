/*
 * Follows the same steps as the cache load-more, but fetches the page over the network and also
 * clears networkLoading; the fetched page's flags overwrite the list's after merge.
 */
package com.vk.im.ui.components.dialogs_list;

import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.dialogs.DialogsHistory;

/** The next older page, fetched from the server. */
class TaskLoadMoreViaNetwork extends PresenterTask<DialogsHistory> {
    private final Weight weight;
    private final int limit;

    TaskLoadMoreViaNetwork(DialogsListPresenter presenter, Weight weight, int limit) {
        super(presenter);
        this.weight = weight;
        this.limit = limit;
    }

    @Override
    protected DialogsHistory execute() {
        return page(weight, limit, Source.NETWORK);
    }

    @Override
    protected void onSuccess(DialogsHistory history) {
        state.loadingMore = false;
        // Both flags are dropped before update, so the view is redrawn with neither load marked as
        // running.
        state.networkLoading = false;
        merge(history);
        state.dialogs.hasHistoryBefore = history.hasHistoryBefore;
        state.dialogs.hasHistoryBeforeCached = history.hasHistoryBeforeCached;
        update();
    }
}
