/*
 * One cache read of up to limit dialogs from the top replaces the whole dialog list, and the
 * read's profiles are merged into the known ones.
 */
package com.vk.im.ui.components.dialogs_list;

import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.dialogs.DialogsHistory;

/**
 * Reads again from the cache as many dialogs as are shown. After a filter change the list scrolls up and its top
 * page is refreshed from the server again.
 */
class TaskInvalidateAllViaCache extends PresenterTask<DialogsHistory> {
    private final boolean filterChanged;
    private final boolean refreshHistory;
    private final int limit;

    TaskInvalidateAllViaCache(DialogsListPresenter presenter, boolean filterChanged, boolean refreshHistory) {
        super(presenter);
        this.filterChanged = filterChanged;
        this.refreshHistory = refreshHistory;
        // Read once, at construction: with 57 dialogs shown and a page size of 30 the read asks
        // for 57, with 10 shown it asks for 30, so the list never shrinks below one page.
        this.limit = Math.max(state.dialogs.getList().size(), presenter.getPageSize());
    }

    @Override
    protected DialogsHistory execute() {
        return page(Weight.MAX, limit, Source.CACHE);
    }

    @Override
    protected void onSuccess(DialogsHistory history) {
        state.dialogs = history;
        state.profiles.merge(history.getProfiles());
        if (refreshHistory) {
            // This only lowers the flag; a false refreshHistory leaves it as it was.
            state.historyActual = false;
        }
        if (filterChanged) {
            presenter.notifyFilterChanged(filter);
            presenter.scrollToTop();
        }
        update();
    }
}
