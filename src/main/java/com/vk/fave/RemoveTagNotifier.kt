/*
 * Posts event 1200 with a Unit payload each time it is invoked.
 */
package com.vk.fave

import com.vk.attachpicker.events.NotificationCenter

internal object RemoveTagNotifier : () -> Unit {

    override fun invoke() {
        NotificationCenter.getInstance().post(1200, Unit)
    }
}
