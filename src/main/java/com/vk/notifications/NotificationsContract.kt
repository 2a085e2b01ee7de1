/*
 * The notifications screen's presenter and view contracts.
 */
package com.vk.notifications

import com.vk.core.fragments.BasePresenter
import com.vk.dto.notifications.NotificationItem
import com.vk.lists.PaginationHelper

interface NotificationsContract {
    interface Presenter : BasePresenter {
        /** The list shows its first row. */
        fun onListAtTop()
    }

    interface View {
        fun applyStateToItem(item: NotificationItem, state: Boolean): NotificationItem

        /**
         * May return null, so callers must handle having no pagination helper.
         */
        fun createPaginationHelper(dataSet: NotificationsDataSet, builder: PaginationHelper.PaginationHelperBuilder): PaginationHelper?

        fun updateCounters(notifications: Int)

        /**
         * The container and the list each report separately whether they show their top.
         */
        fun isContainerAtTop(): Boolean

        fun isListAtTop(): Boolean
    }
}
