/*
 * Reads one cache page below weight and replaces the whole dialog list with it, then merges its
 * profiles and calls update.
 */
package com.vk.im.ui.components.dialogs_list;

import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.dialogs.DialogsHistory;

/** Replaces the list with the cached dialogs older than a weight; [hasMore] tells that older ones exist. */
class TaskInvalidateHistoryViaCache extends PresenterTask<DialogsHistory> {
    private final Weight weight;
    private final int limit;
    private final boolean hasMore;

    TaskInvalidateHistoryViaCache(DialogsListPresenter presenter, Weight weight, int limit, boolean hasMore) {
        super(presenter);
        this.weight = weight;
        this.limit = limit;
        this.hasMore = hasMore;
    }

    @Override
    protected DialogsHistory execute() {
        return page(weight, limit, Source.CACHE);
    }

    @Override
    protected void onSuccess(DialogsHistory history) {
        // Either source is enough: hasMore true with a cached flag of false still gives true, and
        // only both false give false.
        history.hasHistoryBefore = hasMore || history.hasHistoryBeforeCached;
        state.dialogs = history;
        state.profiles.merge(history.getProfiles());
        update();
    }
}
