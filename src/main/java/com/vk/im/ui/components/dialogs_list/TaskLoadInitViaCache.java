/*
 * The cache page replaces the whole list and its profiles are merged. The presenter then hears
 * whether the list came back empty, and update runs last.
 */
package com.vk.im.ui.components.dialogs_list;

import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.dialogs.DialogsHistory;

/** The first page, from the cache. */
class TaskLoadInitViaCache extends PresenterTask<DialogsHistory> {
    private final int limit;

    TaskLoadInitViaCache(DialogsListPresenter presenter, int limit) {
        super(presenter);
        this.limit = limit;
    }

    @Override
    protected DialogsHistory execute() {
        return page(Weight.MAX, limit, Source.CACHE);
    }

    @Override
    protected void onSuccess(DialogsHistory history) {
        state.initLoading = false;
        state.dialogs = history;
        state.profiles.merge(history.getProfiles());
        if (history.isEmpty()) {
            presenter.notifyListEmpty();
        } else {
            presenter.notifyListLoaded();
        }
        update();
    }

    @Override
    protected void onError(Throwable error) {
        // Cleared on failure as well, so the initial loading state never sticks after an error.
        state.initLoading = false;
        super.onError(error);
    }
}
