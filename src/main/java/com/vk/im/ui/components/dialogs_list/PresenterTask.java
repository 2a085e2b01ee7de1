/*
 * Base for the dialogs list presenter's queued tasks. A task captures the presenter's State and
 * filter when it is made, and runs engine commands blocking through run and page. It then merges
 * the results into the shared state and shows them; update also lets the presenter continue
 * loading. Errors are logged, shown as a toast, end both loading flags and redraw the list.
 */
package com.vk.im.ui.components.dialogs_list;

import com.vk.im.engine.commands.ImEngineCmd;
import com.vk.im.engine.commands.dialogs.DialogsGetArgs;
import com.vk.im.engine.commands.dialogs.DialogsGetCmd;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.engine.models.dialogs.DialogsHistory;
import com.vk.im.log.ImLogger;
import com.vk.im.log.ImLoggerFactory;
import com.vk.im.ui.components.common.NotifyIdUtils;
import com.vk.im.ui.components.dialogs_list.vc_impl.DialogsListVc;
import com.vk.im.ui.utils.ui_queue_task.UiQueueTask;

import java.util.Collections;

/**
 * A task of the dialogs list presenter: runs engine commands off the main thread, then updates the list's state
 * and view.
 */
abstract class PresenterTask<T> extends UiQueueTask<T> {
    private static final ImLogger LOG = ImLoggerFactory.getLogger(PresenterTask.class);
    final DialogsListPresenter presenter;
    /**
     * The presenter's own State object rather than a copy, so merges here change what the
     * presenter sees.
     */
    final State state;
    /** The filter when the task was made; the queue thread reads no state. */
    final DialogsFilter filter;

    PresenterTask(DialogsListPresenter presenter) {
        this.presenter = presenter;
        this.state = presenter.getState();
        this.filter = state.filter;
    }

    <R> R run(ImEngineCmd<R> cmd) {
        // Blocks until the engine returns, tagged with the presenter's tag like every command
        // here.
        return presenter.getEngine().submitBlocking(presenter.getTag(), cmd);
    }

    DialogsHistory page(Weight before, int limit, Source source) {
        // Asks for up to limit dialogs, starting at weight before, under the filter captured when
        // the task was made.
        return run(new DialogsGetCmd(new DialogsGetArgs(before, limit, filter, source), presenter.getTag()));
    }

    /** Adds a loaded page (or changed dialogs) to the list, with their profiles. */
    void merge(DialogsHistory history) {
        state.dialogs.merge(history.getList());
        // Filtering uses the state's current filter, which may have changed since the task
        // captured its own.
        state.dialogs.applyFilter(state.filter);
        state.profiles.merge(history.getProfiles());
    }

    void merge(Dialog dialog) {
        merge(new DialogsHistory(Collections.singletonList(dialog)));
    }

    void show() {
        DialogsListVc vc = presenter.getView();
        // A task that finishes with no view attached changes only the state.
        if (vc != null) {
            vc.showList(this, state.buildList());
            vc.setListInfo(state.listInfo);
        }
    }

    /** Shows the list and goes on with whatever loading it still needs. */
    void update() {
        show();
        // The list is drawn before the presenter decides what to load next.
        presenter.onUpdate(this);
    }

    @Override
    protected void onError(Throwable error) {
        LOG.error(error);
        NotifyIdUtils.showError(error);
        // Both flags are cleared whatever the task was doing, and then the list is shown as it
        // stands.
        state.networkLoading = false;
        state.loadingMore = false;
        show();
    }
}
