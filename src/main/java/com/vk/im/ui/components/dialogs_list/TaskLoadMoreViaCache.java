/*
 * The older page is merged into the list, and its flags then replace the list's, so the list's
 * flags describe what lies beyond that page.
 */
package com.vk.im.ui.components.dialogs_list;

import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.dialogs.DialogsHistory;

/** The next older page, from the cache. */
class TaskLoadMoreViaCache extends PresenterTask<DialogsHistory> {
    private final Weight weight;
    private final int limit;

    TaskLoadMoreViaCache(DialogsListPresenter presenter, Weight weight, int limit) {
        super(presenter);
        this.weight = weight;
        this.limit = limit;
    }

    @Override
    protected DialogsHistory execute() {
        return page(weight, limit, Source.CACHE);
    }

    @Override
    protected void onSuccess(DialogsHistory history) {
        // Cleared before merge, so update sees no load in progress.
        state.loadingMore = false;
        merge(history);
        state.dialogs.hasHistoryBefore = history.hasHistoryBefore;
        state.dialogs.hasHistoryBeforeCached = history.hasHistoryBeforeCached;
        update();
    }
}
