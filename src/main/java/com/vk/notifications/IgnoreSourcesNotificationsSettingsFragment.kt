package com.vk.notifications

import com.vk.api.notifications.NotificationsGetIgnoredSources
import com.vk.api.notifications.NotificationsRemoveFromIgnored
import com.vk.eventbus.RxBus
import com.vk.lists.PaginationHelper
import com.vk.notifications.settings.NotificationsSettingsFragment
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.data.VKList

import io.reactivex.Observable

/**
 * Settings screen that lists the sources whose notifications are ignored.
 */
class IgnoreSourcesNotificationsSettingsFragment : SourcesNotificationsSettingsFragment() {

    /**
     * @return an observable of whether the source was removed from the ignored list.
     */
    override fun removeIgnoredSource(sourceId: Int): Observable<Boolean> {
        return NotificationsRemoveFromIgnored(sourceId).toObservable()
    }

    /**
     * @return overridden page header value.
     */
    override fun getTitleResId(): Int {
        return R.string.notifications_settings_header_ignored_sources
    }

    /**
     * @return overridden empty state text.
     */
    override fun getEmptyStateResId(): Int {
        return R.string.notifications_settings_no_ignored_sources
    }

    /**
     * Posts a settings-changed event so RxBus listeners can react to the change in ignored
     * sources.
     */
    override fun postSettingsChanged() {
        RxBus.instance().post(NotificationsSettingsFragment.SettingsChangedEvent())
    }

    /**
     * Loads one page starting at offset, sized by the pagination helper's page size.
     */
    override fun loadIgnoredSources(offset: Int, helper: PaginationHelper): Observable<VKList<UserProfile>> = NotificationsGetIgnoredSources(offset, helper.getPageSize()).toObservable()
}
