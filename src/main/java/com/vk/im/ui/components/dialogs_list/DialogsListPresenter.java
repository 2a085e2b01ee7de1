/*
 * Presents a paged list of dialogs for one filter, joining an ImEngine, a DialogsListVc and an
 * optional DialogsListCallback. All list data lives in a State object. Work is queued as
 * UiQueueTask objects on three executors: main for cache loads and invalidations, load for network
 * paging and refreshes, and action for clearing, leaving and returning to dialogs. startObserving
 * resets the state and the executors, restarts loading from cache and subscribes an EventConsumer
 * to engine events, and stopObserving undoes all of this. attachView and detachView carry the
 * view's saved state across reattachment, and onUpdate decides after each change whether a history
 * refresh, an entity refresh or a full reload is needed.
 */
package com.vk.im.ui.components.dialogs_list;

import android.content.Context;

import com.vk.im.engine.ImEngine;
import com.vk.im.engine.commands.dialogs.DialogsMsgReceiveEnabledChangeViaBgCmd;
import com.vk.im.engine.commands.dialogs.DialogsNotificationChangeViaBgCmd;
import com.vk.im.engine.commands.etc.ProfilesGetCmd;
import com.vk.im.engine.commands.etc.ProfilesInfoGetArgs.ProfilesInfoGetArgsBuilder;
import com.vk.im.engine.concurrent.ImExecutors;
import com.vk.im.engine.models.EntityIntMap;
import com.vk.im.engine.models.Member;
import com.vk.im.engine.models.ProfilesInfo;
import com.vk.im.engine.models.ProfilesSimpleInfo;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.engine.models.typing.MsgComposing;
import com.vk.im.engine.utils.collection.IntCollection;
import com.vk.im.engine.utils.collection.IntCollectionUtils;
import com.vk.im.log.ImLogger;
import com.vk.im.log.ImLoggerFactory;
import com.vk.im.ui.a.ImBridge;
import com.vk.im.ui.components.BasePresenter;
import com.vk.im.ui.components.common.DialogActionsHelper;
import com.vk.im.ui.components.common.DialogsFilterChangeSource;
import com.vk.im.ui.components.dialogs_list.vc_impl.DialogsListVc;
import com.vk.im.ui.utils.ui_queue_task.UiQueueTask;
import com.vk.im.ui.utils.ui_queue_task.UiQueueTaskExecutor;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DialogsListPresenter extends BasePresenter<DialogsListVc> {
    private static final ImLogger LOG = ImLoggerFactory.getLogger(DialogsListPresenter.class);
    /**
     * Sent as the changer tag on profile requests and returned by getTag; most queued tasks are
     * tagged with the presenter itself instead.
     */
    private static final Object TAG = DialogsListPresenter.class.getSimpleName();
    private final OnViewControllerCallbackImpl vcCallback;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final ImEngine engine;
    private final Context context;
    private final ImBridge bridge;
    /**
     * Read once from the engine config in the constructor; the init, load-more and history-refresh
     * requests all use it as their page size.
     */
    private final int pageSize;
    private final SelectionMode selectionMode;
    private final State state;
    /**
     * Host-chosen filter; startObserving and changeFilter copy it into state.filter.
     */
    private DialogsFilter filter = DialogsFilter.MAIN;
    /**
     * A null or disposed value means not subscribed, which subscribeToEvents checks so it never
     * subscribes twice.
     */
    private Disposable observeDisposable = null;
    /**
     * The executors are kept separate so one kind of work can be cancelled while the others keep
     * running; the reset methods replace them with new instances.
     */
    private UiQueueTaskExecutor mainTaskExecutor = new UiQueueTaskExecutor();
    private UiQueueTaskExecutor loadTaskExecutor = new UiQueueTaskExecutor();
    private UiQueueTaskExecutor actionTaskExecutor = new UiQueueTaskExecutor();
    /**
     * May be null, and every notify method checks it before calling.
     */
    private DialogsListCallback callback = null;

    /**
     * A host that hears only of dialog clicks: the click with the profiles it shows.
     */
    public interface Callback extends DialogsListCallback {
        void onDialogClick(Dialog dialog, ProfilesSimpleInfo profiles);

        @Override
        default void onDialogInfoClicked(Dialog dialog, ProfilesSimpleInfo profiles) {
            onDialogClick(dialog, profiles);
        }

        @Override
        default void onListEmpty() {
        }

        /**
         * A no-op here, so a Callback implementer never hears of plain clicks reported through
         * notifyDialogClicked; only info clicks reach onDialogClick.
         */
        @Override
        default void onDialogClicked(Dialog dialog) {
        }

        @Override
        default void onFilterChanged(DialogsFilter filter) {
        }

        @Override
        default void onFilterChangedBy(DialogsFilter filter, DialogsFilterChangeSource source) {
        }

        @Override
        default void onLoadingChanged(boolean loading) {
        }

        @Override
        default void onListLoaded() {
        }

        @Override
        default void onDialogInfoLongClicked(Dialog dialog, ProfilesSimpleInfo profiles) {
        }

        @Override
        default void onRefreshChanged(boolean refresh) {
        }
    }

    /**
     * Throws IllegalArgumentException for a null config. The page size is fixed at construction
     * and never read again.
     */
    public DialogsListPresenter(DialogsListConfig dialogsListConfig) {
        if (dialogsListConfig == null) {
            throw new IllegalArgumentException("config is null");
        }
        this.context = dialogsListConfig.getContext();
        this.engine = dialogsListConfig.getEngine();
        this.bridge = dialogsListConfig.getBridge();
        this.selectionMode = dialogsListConfig.getSelectionMode();
        this.pageSize = this.engine.getConfig().getPageSize();
        this.vcCallback = new OnViewControllerCallbackImpl(this);
        this.state = new State();
    }

    /**
     * Tears down in this order: event subscription first, so no new events queue work, then the
     * pending action tasks, then the three executors, which are shut down and replaced. Rx
     * subscriptions and state follow, the host is told loading stopped, and an attached view is
     * redrawn from the reset state.
     */
    private void stopObserving() {
        unsubscribeFromEvents();
        cancelClearTasks();
        cancelClearAndLeaveTasks();
        cancelReturnTasks();
        resetMainQueue();
        resetLoadQueue();
        resetActionQueue();
        this.disposables.clear();
        this.state.reset();
        notifyLoading(false);
        // Passes true, the same value onUpdate sends when no dialogs are loaded.
        notifyRefresh(true);
        if (hasView()) {
            restoreView();
        }
    }

    private void subscribeToEvents() {
        if (this.observeDisposable == null || this.observeDisposable.isDisposed()) {
            // Events are delivered on the ImExecutors scheduler. The check above makes repeated
            // onResume calls a no-op while a subscription is live.
            this.observeDisposable = this.engine.observeEvents().observeOn(ImExecutors.INSTANCE.getScheduler()).subscribe(new EventConsumer(this));
        }
    }

    private void unsubscribeFromEvents() {
        if (this.observeDisposable != null) {
            this.observeDisposable.dispose();
            this.observeDisposable = null;
        }
    }

    /**
     * Needs an attached view, because getView is dereferenced. During the first load it shows the
     * loading state; otherwise it rebuilds the list and applies the state saved in detachView. The
     * saved state is then dropped, so it is applied at most once.
     */
    private void applyInitialState() {
        DialogsListVc vc = this.getView();
        if (this.state.initLoading) {
            vc.showLoading();
        } else {
            vc.showList("First setup", this.state.buildList());
            vc.restoreState(this.state.savedVcState);
        }
        this.state.savedVcState = null;
    }

    private void refreshList() {
        this.getView().setListInfo(this.state.listInfo);
    }

    /**
     * attachView calls this directly; the other callers check hasView first.
     */
    private void restoreView() {
        applyInitialState();
        refreshList();
    }

    /**
     * Cancels queued work but keeps the same executor, unlike resetMainQueue, which shuts it down
     * and creates a new one.
     */
    private void pauseMainQueue() {
        this.mainTaskExecutor.cancelAll();
    }

    private void resetMainQueue() {
        this.mainTaskExecutor.shutdown();
        this.mainTaskExecutor = new UiQueueTaskExecutor();
    }

    private void pauseLoadQueue() {
        this.loadTaskExecutor.cancelAll();
    }

    private void resetLoadQueue() {
        this.loadTaskExecutor.shutdown();
        this.loadTaskExecutor = new UiQueueTaskExecutor();
    }

    private void resetActionQueue() {
        this.actionTaskExecutor.shutdown();
        this.actionTaskExecutor = new UiQueueTaskExecutor();
    }

    /**
     * Discards everything loaded and starts over: it cancels pending tasks on all three executors,
     * empties dialogs and profiles and marks the first load as running, so an attached view
     * switches to its loading state.
     */
    private void restartLoading() {
        cancelClearTasks();
        cancelClearAndLeaveTasks();
        cancelReturnTasks();
        pauseMainQueue();
        pauseLoadQueue();
        pauseActionQueue();
        this.state.clearDialogs();
        this.state.clearProfiles();
        // While true, the load-more, history and entity refresh paths, onEntityMapChanged,
        // onProfilesInfoChanged and onResume's cache refresh are all skipped until a task clears
        // it.
        this.state.initLoading = true;
        this.state.loadingMore = false;
        this.state.networkLoading = false;
        this.state.savedVcState = null;
        if (hasView()) {
            restoreView();
        }
        // The first cache page is queued only when the engine is initialized; otherwise the list
        // stays in initLoading.
        if (this.engine.isInitialized()) {
            enqueueTask(this, new TaskLoadInitViaCache(this, getPageSize()));
        }
    }

    /**
     * Submits with a null tag, unlike enqueueTask; onComposingEnd is its only caller.
     */
    private void enqueueMainTask(UiQueueTask<?> uiQueueTask) {
        this.mainTaskExecutor.submit(null, uiQueueTask);
    }

    private void logError(Throwable error) {
        LOG.error(error);
    }

    /**
     * Called on the Android main thread through the observeOn in loadProfileForMember. It merges
     * the profiles and pushes state.listInfo to an attached view without rebuilding the list.
     */
    private void onProfilesLoaded(ProfilesInfo profilesInfo) {
        this.state.profiles.merge(profilesInfo);
        DialogsListVc vc = this.getView();
        if (vc != null) {
            vc.setListInfo(this.state.listInfo);
        }
    }

    /**
     * Only one network load runs at a time, because networkLoading is shared with the history and
     * entity refreshes. Both flags are set before queueing, so repeated calls are ignored until
     * the flags are cleared.
     */
    private void loadMoreViaNetwork(Object tag, Weight weight) {
        if (!this.state.initLoading && !this.state.networkLoading) {
            this.state.loadingMore = true;
            this.state.networkLoading = true;
            enqueueLoadTask(tag, new TaskLoadMoreViaNetwork(this, weight, getPageSize()));
        }
    }

    private void enqueueTask(Object tag, UiQueueTask<?> uiQueueTask) {
        this.mainTaskExecutor.submit(tag, uiQueueTask);
    }

    private boolean isObserving() {
        return this.state.observing;
    }

    /**
     * Throws if already observing. If the engine is not initialized it returns with nothing
     * changed, so isObserving stays false and a later setFilter tries again.
     */
    private void startObserving() {
        if (isObserving()) {
            throw new IllegalStateException("Already observing");
        } else if (this.engine.isInitialized()) {
            this.mainTaskExecutor = new UiQueueTaskExecutor();
            this.loadTaskExecutor = new UiQueueTaskExecutor();
            this.actionTaskExecutor = new UiQueueTaskExecutor();
            this.state.reset();
            this.state.filter = this.filter;
            this.state.observing = true;
            // restartLoading then empties the state and queues the first cache load, and events
            // are subscribed last, after the state is reset.
            notifyLoading(false);
            notifyRefresh(true);
            restartLoading();
            subscribeToEvents();
        }
    }

    void onComposingBegin(int dialogId, MsgComposing msgComposing) {
        enqueueTask(this, new TaskInvalidateComposingBeginViaEvent(this, dialogId, msgComposing));
    }

    /**
     * Ignores maps that share no id with the loaded dialogs. For example, loaded ids {1,2,3} and
     * changed ids {4,5} give an empty intersection and nothing happens, while {3,4} merges the
     * map, applies the current filter again, redraws and lets onUpdate schedule any follow-up
     * loads.
     */
    void onEntityMapChanged(EntityIntMap<Dialog> entityIntMap) {
        if (!this.state.initLoading && !this.state.dialogs.intersect(entityIntMap.keys()).isEmpty()) {
            this.state.mergeDialogs(entityIntMap);
            this.state.dialogs.applyFilter(this.filter);
            DialogsListVc vc = getView();
            if (vc != null) {
                vc.showList(this, this.state.buildList());
            }
            onUpdate(this);
        }
    }

    void loadProfileForMember(Member member) {
        // Uses Source.ACTUAL with awaitNetwork(true) for one member; the result is handled on the
        // main thread, and errors are only logged.
        Disposable disposable = this.engine.submitWithResult(new ProfilesGetCmd(new ProfilesInfoGetArgsBuilder().member(member).source(Source.ACTUAL).awaitNetwork(true).changerTag(TAG).build())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ProfilesInfo>() {
            @Override // io.reactivex.functions.Consumer
            public void accept(ProfilesInfo profilesInfo) throws Exception {
                DialogsListPresenter.this.onProfilesLoaded(profilesInfo);
            }
        }, new Consumer<Throwable>() {
            @Override // io.reactivex.functions.Consumer
            public void accept(Throwable error) throws Exception {
                DialogsListPresenter.this.logError(error);
            }
        });
        // Added to disposables, so the clear() in stopObserving cancels a request still in flight.
        this.disposables.add(disposable);
    }

    void onProfilesInfoChanged(ProfilesInfo profilesInfo) {
        // update returns what changed, and only a non-empty change leads to onUpdate and a redraw.
        if (!this.state.initLoading && !this.state.profiles.update(profilesInfo).isEmpty()) {
            onUpdate(this);
            DialogsListVc vc = getView();
            if (vc != null) {
                vc.showList(this, this.state.buildList());
            }
        }
    }

    /**
     * A no-op when not observing. The view shows the clearing state at once, and the network task
     * goes to the action executor, where restartLoading and stopObserving can cancel it.
     */
    void clearDialog(Dialog dialog) {
        if (isObserving()) {
            DialogsListVc vc = getView();
            if (vc != null) {
                vc.showDialogClearing(dialog);
            }
            this.actionTaskExecutor.submit(this, new TaskClearDialogViaNetwork(this, dialog.getId()));
        }
    }

    void notifyDialogInfoLongClicked(Dialog dialog, ProfilesSimpleInfo profilesSimpleInfo) {
        if (this.callback != null) {
            this.callback.onDialogInfoLongClicked(dialog, profilesSimpleInfo);
        }
    }

    /**
     * Same flow as clearDialog; leave is passed through to the task along with the dialog id.
     */
    void clearAndLeaveDialog(Dialog dialog, boolean leave) {
        if (isObserving()) {
            DialogsListVc vc = getView();
            if (vc != null) {
                vc.showDialogLeaving(dialog);
            }
            this.actionTaskExecutor.submit(this, new TaskClearAndLeaveDialogViaNetwork(this, leave, dialog.getId()));
        }
    }

    /**
     * Full restart that starts again even when the filter is unchanged. changeFilter, by contrast,
     * keeps the loaded state and only invalidates from cache.
     */
    public void setFilter(DialogsFilter dialogsFilter) {
        if (isObserving()) {
            stopObserving();
        }
        this.filter = dialogsFilter;
        startObserving();
    }

    void notifyFilterChanged(DialogsFilter dialogsFilter, DialogsFilterChangeSource dialogsFilterChangeSource) {
        if (this.callback != null) {
            this.callback.onFilterChangedBy(dialogsFilter, dialogsFilterChangeSource);
        }
    }

    public void setCallback(DialogsListCallback dialogsListCallback) {
        this.callback = dialogsListCallback;
    }

    void invalidateEntityFromCache(State.StateRequest stateRequest) {
        // Queued on the main executor under the request's changer tag, with an empty dialog id
        // collection and the request's entities and profiles.
        enqueueTask(stateRequest.changerTag, new TaskInvalidateEntityViaCache.Builder().presenter(this).dialogIds(IntCollectionUtils.empty()).entities(stateRequest.entities).profiles(stateRequest.profiles).build());
    }

    @Override
    public void attachView(DialogsListVc dialogsListVc) {
        super.attachView(dialogsListVc);
        dialogsListVc.setCallback(this.vcCallback);
        restoreView();
    }

    /**
     * Skips while the first load or a load-more is running, or when there is no older history.
     * Older pages held in cache win, even while a network load is running; the network is used
     * only when nothing older is cached and no network load is active. For example,
     * hasHistoryBefore=true, hasHistoryBeforeCached=false and networkLoading=true loads nothing.
     */
    void loadHistoryIfNeeded(Object tag) {
        boolean canLoad = (this.state.initLoading || this.state.loadingMore || !this.state.dialogs.hasHistoryBefore) ? false : true;
        if (canLoad) {
            boolean hasCached = this.state.dialogs.hasHistoryBeforeCached;
            boolean canLoadViaNetwork = false;
            if (!this.state.networkLoading && !this.state.dialogs.hasHistoryBeforeCached) {
                canLoadViaNetwork = true;
            }
            if (hasCached) {
                loadMoreFromCache(tag, this.state.cacheLoadMoreWeight());
            } else if (canLoadViaNetwork) {
                loadMoreViaNetwork(tag, this.state.networkLoadMoreWeight());
            }
        }
    }

    void loadMoreFromCache(Object tag, Weight weight) {
        // loadingMore is set before queueing, so calls are ignored until it is cleared; this path
        // does not check networkLoading.
        if (!this.state.loadingMore) {
            this.state.loadingMore = true;
            enqueueTask(tag, new TaskLoadMoreViaCache(this, weight, getPageSize()));
        }
    }

    void invalidateHistoryFromCache(Object tag, Weight weight, int limit, boolean hasMore) {
        enqueueTask(tag, new TaskInvalidateHistoryViaCache(this, weight, limit, hasMore));
    }

    /**
     * Queues one full cache invalidation if any given dialog id has an entry in latestMsg, and
     * returns at the first hit. For example, ids {7,9} where only 9 has an entry queue exactly one
     * task.
     */
    void invalidateIfLatestChanged(Object tag, IntCollection intCollection) {
        int size = intCollection.size();
        for (int i = 0; i < size; i++) {
            if (this.state.dialogs.latestMsg.get(intCollection.get(i)) != null) {
                invalidateAllCache(tag);
                return;
            }
        }
    }

    void enqueueLoadTask(Object tag, UiQueueTask<?> uiQueueTask) {
        this.loadTaskExecutor.submit(tag, uiQueueTask);
    }

    /**
     * Passes filterChanged and true, while invalidateAllCache and onResume pass false for both
     * flags.
     */
    void invalidateAllFromCache(Object tag, boolean filterChanged) {
        enqueueTask(tag, new TaskInvalidateAllViaCache(this, filterChanged, true));
    }

    void notifyLoading(boolean loading) {
        if (this.callback != null) {
            this.callback.onLoadingChanged(loading);
        }
    }

    void onComposingEnd(int dialogId, MsgComposing msgComposing) {
        enqueueMainTask(new TaskInvalidateComposingEndFromEvent(this, dialogId, msgComposing));
    }

    void returnToDialog(Dialog dialog) {
        if (isObserving()) {
            DialogsListVc vc = getView();
            if (vc != null) {
                vc.showDialogReturning(dialog);
            }
            this.actionTaskExecutor.submit(this, new TaskReturnToDialogViaNetwork(this, dialog.getId()));
        }
    }

    void notifyDialogInfoClicked(Dialog dialog, ProfilesSimpleInfo profilesSimpleInfo) {
        if (this.callback != null) {
            this.callback.onDialogInfoClicked(dialog, profilesSimpleInfo);
        }
    }

    /**
     * Needs an attached view to hide the actions. The command is submitted without observing any
     * result.
     */
    void changeNotifications(Dialog dialog, boolean enabled) {
        getView().hideDialogActions();
        this.engine.submit(new DialogsNotificationChangeViaBgCmd.NotificationChangeBuilder().dialogId(dialog.getId()).enabled(enabled, -1L).useSound(dialog.notificationsIsUseSound).build());
    }

    /**
     * An unchanged filter is ignored. Otherwise both copies of the filter are updated; while
     * observing, a cache invalidation with filterChanged=true follows, and when stopped the new
     * filter takes effect at the next startObserving.
     */
    public void changeFilter(DialogsFilter dialogsFilter) {
        if (this.filter != dialogsFilter) {
            this.filter = dialogsFilter;
            this.state.filter = this.filter;
            if (this.state.observing) {
                invalidateAllFromCache(this, true);
            }
        }
    }

    @Override
    protected void detachView(DialogsListVc dialogsListVc) {
        super.detachView(dialogsListVc);
        dialogsListVc.setCallback(null);
        // The next applyInitialState restores this state once and then discards it.
        this.state.savedVcState = dialogsListVc.saveState();
    }

    void invalidateEntityFromNetwork(State.StateRequest stateRequest) {
        // Uses the same single-network-load gate as loadMoreViaNetwork and sets networkLoading
        // before queueing on the load executor.
        if (!this.state.initLoading && !this.state.networkLoading && this.state.needsEntityInvalidate()) {
            this.state.networkLoading = true;
            enqueueLoadTask(stateRequest.changerTag, new TaskInvalidateEntityViaNetwork(this, stateRequest.entities));
        }
    }

    /**
     * Resubscribes, which is a no-op if already subscribed, and refreshes from cache unless the
     * first load is running, because onPause dropped the subscription and events in between were
     * not seen.
     */
    protected void onResume() {
        subscribeToEvents();
        if (!this.state.initLoading) {
            this.mainTaskExecutor.submit(this, new TaskInvalidateAllViaCache(this, false, false));
        }
    }

    /**
     * Drops only the event subscription; the executors and state remain until onStop.
     */
    protected void onPause() {
        unsubscribeFromEvents();
    }

    /**
     * Full teardown; the list then stays stopped until setFilter starts observing again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isObserving()) {
            stopObserving();
        }
    }

    void invalidateAllCache(Object tag) {
        enqueueTask(tag, new TaskInvalidateAllViaCache(this, false, false));
    }

    void notifyRefresh(boolean refresh) {
        if (this.callback != null) {
            this.callback.onRefreshChanged(refresh);
        }
    }

    void showDialogActions(Dialog dialog) {
        // Needs an attached view; the available actions come from the dialog and the current
        // profiles.
        this.getView().showDialogActions(dialog, DialogActionsHelper.INSTANCE.getActions(dialog, this.state.profiles.toSimpleInfo()));
    }

    public DialogsFilter getFilter() {
        return this.filter;
    }

    void changeMsgReceive(Dialog dialog, boolean enabled) {
        getView().hideDialogActions();
        this.engine.submit(new DialogsMsgReceiveEnabledChangeViaBgCmd.MsgReceiveChangeBuilder().dialog(dialog).enabled(enabled).build());
    }

    void notifyFilterChanged(DialogsFilter dialogsFilter) {
        if (this.callback != null) {
            this.callback.onFilterChanged(dialogsFilter);
        }
    }

    /**
     * Reports whether the list is empty and schedules whatever loading the current state requires.
     */
    public void onUpdate(Object tag) {
        // The refresh flag sent to the host is simply whether no dialogs are loaded.
        notifyRefresh(this.state.dialogs.isEmpty());
        // Nothing is scheduled while a network load runs. If a history refresh starts, it sets
        // networkLoading, so the entity check that follows is stopped by its own guard. A needed
        // reload then cancels queued work and resets networkLoading through restartLoading.
        if (!this.state.networkLoading) {
            if (this.state.needsHistoryInvalidate()) {
                invalidateHistoryFromNetwork(tag);
            }
            if (this.state.needsEntityInvalidate()) {
                invalidateEntitiesFromNetwork(tag);
            }
            if (this.state.needsReload()) {
                restartLoading();
            }
        }
    }

    /**
     * Needs an attached view, since the dialog actions are hidden before the host is notified.
     */
    void notifyDialogClicked(Dialog dialog) {
        this.getView().hideDialogActions();
        if (this.callback != null) {
            this.callback.onDialogClicked(dialog);
        }
    }

    void invalidateHistoryFromNetwork(Object tag) {
        // Sets networkLoading and historyRefreshing, tells the host loading started and queues a
        // request that State builds from the page size.
        if (!this.state.initLoading && !this.state.networkLoading && this.state.needsHistoryInvalidate()) {
            this.state.networkLoading = true;
            this.state.historyRefreshing = true;
            notifyLoading(true);
            enqueueLoadTask(tag, new TaskInvalidateHistoryViaNetwork(this, this.state.createHistoryRequest(getPageSize())));
        }
    }

    void invalidateEntitiesFromNetwork(Object tag) {
        // Builds a request from the state under this tag; invalidateEntityFromNetwork checks the
        // same guards again.
        if (!this.state.initLoading && !this.state.networkLoading && this.state.needsEntityInvalidate()) {
            invalidateEntityFromNetwork(this.state.requestBuilder().build(tag));
        }
    }

    public void scrollToTop() {
        if (hasView()) {
            getView().scrollToTop();
        }
    }

    ImEngine getEngine() {
        return this.engine;
    }

    SelectionMode getSelectionMode() {
        return this.selectionMode;
    }

    int getPageSize() {
        return this.pageSize;
    }

    Object getTag() {
        return TAG;
    }

    State getState() {
        return this.state;
    }

    void pauseActionQueue() {
        this.actionTaskExecutor.cancelAll();
    }

    /**
     * Does nothing when stopped; otherwise it performs a full stop and start that keeps the
     * current filter.
     */
    void restartObservingIfNeeded() {
        if (isObserving()) {
            stopObserving();
            startObserving();
        }
    }

    /**
     * Cancels only queued tasks of this class on the action executor; the other kinds keep
     * running.
     */
    void cancelClearTasks() {
        this.actionTaskExecutor.cancel(TaskClearDialogViaNetwork.class);
    }

    void cancelClearAndLeaveTasks() {
        this.actionTaskExecutor.cancel(TaskClearAndLeaveDialogViaNetwork.class);
    }

    void cancelReturnTasks() {
        this.actionTaskExecutor.cancel(TaskReturnToDialogViaNetwork.class);
    }

    void notifyListLoaded() {
        if (this.callback != null) {
            this.callback.onListLoaded();
        }
    }

    void notifyListEmpty() {
        if (this.callback != null) {
            this.callback.onListEmpty();
        }
    }
}
