/*
 * Drives the notifications list. onViewCreated builds a PaginationHelper over this presenter as
 * its offset data provider. The helper then calls loadNext or reload and hands each request to
 * onNewData, which fills the shared NotificationsDataSet and moves the helper's offset on. refresh
 * goes through the helper and does nothing while it is null, so it only works between
 * onViewCreated and onDestroyView. onDestroyView undoes the receiver, the bus subscriptions and
 * the static current pointer that the runnables use to reach the screen on show.
 */
package com.vk.notifications

import android.content.IntentFilter
import com.dalsaza.lite.MenuCountersState
import com.vk.api.base.ApiRequest
import com.vk.api.notifications.NotificationsGet
import com.vk.bus.RxBus
import com.vk.core.util.AppContextHolder
import com.vk.core.util.RxUtil
import com.vk.dto.notifications.NotificationItem
import com.vk.dto.notifications.NotificationsGetResponse
import com.vk.lists.PaginationHelper
import com.vk.notifications.settings.NotificationsSettingsFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

/**
 * Pages notifications.get into the data set; reloads on new counters, changed settings and done actions.
 */
class NotificationsPresenter(private val view: NotificationsContract.View)
    : NotificationsContract.Presenter, PaginationHelper.OffsetDataProvider<NotificationsGetResponse> {
    /**
     * Counter of notifications seen; reset puts it back to 0.
     */
    var lastNotificationsCount = 0
    private val dataSet = NotificationsDataSet()
    private var helper: PaginationHelper? = null
    /**
     * Registered with the app context in onViewCreated and unregistered in onDestroyView; each
     * register needs its unregister, or the app context keeps this presenter reachable.
     */
    private val receiver = NotificationsReceiver(this)
    /**
     * Holds every subscription made here, page loads and markAsViewed included; clear in
     * onDestroyView ends them all but leaves the container usable for a later onViewCreated.
     */
    private val disposables = CompositeDisposable()

    override fun onViewCreated() {
        // Set before the helper exists, so a RefreshRunnable that reaches the presenter now finds
        // helper null and does nothing.
        current = this
        helper = view.createPaginationHelper(dataSet, PaginationHelper.createWithOffset(this).setPageSize(PAGE_SIZE))
        AppContextHolder.context.registerReceiver(receiver, IntentFilter().apply {
            addAction("com.vkontakte.android.COUNTERS_UPDATED")
            addAction("com.vkontakte.android.FRIEND_REQUESTS_CHANGED")
        })
        // Both subscriptions share this one main-thread stream, so counter updates and reloads run
        // on the UI thread.
        val events = RxBus.instance().events().observeOn(AndroidSchedulers.mainThread())
        disposables.add(events.filter(FragmentEventPredicate.instance).subscribe {
            view.updateCounters((it as CountersUpdatedEvent).notifications)
        })
        disposables.add(events.ofType(NotificationsSettingsFragment.SettingsChangedEvent::class.java).subscribe { refresh(false) })
    }

    override fun onDestroyView() {
        AppContextHolder.context.unregisterReceiver(receiver)
        disposables.clear()
        helper = null
        // Identity check: a newer presenter may already have taken current, and an older one's
        // teardown must not clear it.
        if (current === this) current = null
    }

    fun refresh(isPullToRefresh: Boolean) {
        helper?.reload(isPullToRefresh)
    }

    /** Forgets the counters seen and loads the list again. */
    fun reset() {
        lastNotificationsCount = 0
        dataSet.clear()
        refresh(false)
    }

    /** A button's action was done: the row shows its new state. */
    fun onActionDone(item: NotificationItem, state: Boolean) {
        // Rows that the matcher accepts are replaced by the item with the new state applied by the
        // view.
        dataSet.update(UpdateNotificationMatcher(item)::invoke, view.applyStateToItem(item, state))
    }

    /** The unseen notifications are marked viewed once the top of the list shows. */
    override fun onListAtTop() {
        // Zeroing the counter first means that further scroll events at the top send no second
        // request while this one runs.
        if (MenuCountersState.getNotificationsCount() > 0) {
            MenuCountersState.setNotificationsCount(0)
            // The reply is ignored; only errors are passed on, to the error consumer.
            disposables.add(ApiRequest<JSONObject>("notifications.markAsViewed").toObservable().subscribe({}, RxUtil.errorConsumer()))
        }
    }

    override fun loadNext(offset: Int, paginationHelper: PaginationHelper?): Observable<NotificationsGetResponse>? =
            NotificationsGet(offset, paginationHelper?.getPageSize() ?: PAGE_SIZE).toObservable()

    /**
     * A reload is the first page again: offset 0 with the helper's page size.
     */
    override fun reload(paginationHelper: PaginationHelper?, isPullToRefresh: Boolean) = loadNext(0, paginationHelper)

    override fun onNewData(observable: Observable<NotificationsGetResponse>?, isReload: Boolean, paginationHelper: PaginationHelper?) {
        observable ?: return
        disposables.add(observable.subscribe({ response ->
            if (isReload) dataSet.clear()
            // On reload the old rows were dropped just before, so a pull to refresh replaces the
            // list instead of adding to it.
            dataSet.addAll(response.items)
            paginationHelper?.apply {
                // nextOffset grows by the rows received. An empty page fixes the total at the
                // offset reached so paging stops; for example, 40 rows and then an empty page give
                // a total of 40. Otherwise the server's count is the total.
                nextOffset += response.items.size
                setTotal(if (response.items.isEmpty()) nextOffset else response.count)
            }
        }, PrintStackErrorConsumer.instance))
    }

    companion object {
        /**
         * Used for the helper and as the fallback page size when loadNext gets no helper.
         */
        private const val PAGE_SIZE = 20

        /** The presenter of the notifications screen on show, for the list's static hooks. */
        var current: NotificationsPresenter? = null
    }
}
