/*
 * Keeps a stored doze-mode preference in step with the device's idle state. registerReceiver
 * builds a receiver that listens only for the idle-mode-changed broadcast and returns it for the
 * caller to hold. Each matching broadcast reads the current idle state and writes true or false
 * through Prefs.setDozeMode.
 */
package com.vk.common.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager

import com.vk.core.util.DeviceState
import com.vk.core.util.Prefs

/**
 * [BroadcastReceiver], слушающий изменение статуса "спящего режима" на устройстве
 */
class DozeModeReceiver private constructor() : BroadcastReceiver() {
    companion object {
        /** Зарегистрировать приемник */
        fun registerReceiver(context: Context): BroadcastReceiver {
            val receiver: BroadcastReceiver = DozeModeReceiver()
            val filter = IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)
            context.registerReceiver(receiver, filter)
            return receiver
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent?.action

        // Any other action, or a null intent, leaves the preference untouched.
        if (PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED != action) return

        if (DeviceState.isDeviceIdle()) {
            onDeviceIdle()
        } else {
            onDeviceActive()
        }
    }

    private fun onDeviceIdle() {
        setDozeModeEnabled(true)
    }

    private fun onDeviceActive() {
        setDozeModeEnabled(false)
    }

    private fun setDozeModeEnabled(enabled: Boolean) {
        Prefs.setDozeMode(enabled)
    }
}
