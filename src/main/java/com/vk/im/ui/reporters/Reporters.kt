/*
 * Sends messaging analytics to VkTracker. A dialogs-filter change is labelled "from>to:source"
 * from the values' string forms; a dismiss of the dialog actions has a fixed label.
 */
package com.vk.im.ui.reporters

import com.vk.analytics.eventtracking.VkTracker
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.ui.components.common.DialogsFilterChangeSource

object DialogsListReporter {
    fun reportFilterChange(from: DialogsFilter, to: DialogsFilter, source: DialogsFilterChangeSource) =
        VkTracker.trackEvent("im_dialogs_filter", "change", "$from>$to:$source")
}

object DialogActionReporter {
    fun reportDismiss() = VkTracker.trackEvent("im_dialog_actions", "action", "dismiss")
}
