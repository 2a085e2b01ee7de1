/*
 * Reads doze state from the PowerManager of the application context, so AppContextHolder must
 * already hold that context.
 */
package com.vk.core.util

import android.content.Context
import android.os.PowerManager

object DeviceState {
    /** True while the device is in doze (idle) mode. */
    @JvmStatic
    fun isDeviceIdle(): Boolean =
        (AppContextHolder.context.getSystemService(Context.POWER_SERVICE) as PowerManager).isDeviceIdleMode
}
