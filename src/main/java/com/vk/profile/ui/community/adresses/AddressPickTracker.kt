/*
 * Forwards the tracking name of a chosen picker item to profile analytics, so it can be passed
 * anywhere a (PickerItem) -> Unit callback is expected.
 */
package com.vk.profile.ui.community.adresses

import com.vk.profile.analytics.ProfileTracker
import com.vk.profile.ui.b.AppPickerDialog.PickerItem

internal object AddressPickTracker : (PickerItem) -> Unit {

    override fun invoke(item: PickerItem) {
        ProfileTracker.trackAppPick(item.getTrackingName())
    }

}
