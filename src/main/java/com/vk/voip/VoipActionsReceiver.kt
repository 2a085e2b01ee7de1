/*
 * Forwards DECLINE to VoipViewModel.decline(). Forwards ACCEPT to accept() followed by reset().
 * Null or other actions do nothing.
 */
package com.vk.voip

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class VoipActionsReceiver : BroadcastReceiver() {

    companion object {
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            "com.vk.voip.action.DECLINE" -> VoipViewModel.decline()
            "com.vk.voip.action.ACCEPT" -> VoipViewModel.apply {
                VoipViewModel.accept()
                VoipViewModel.reset()
            }
        }
    }

}
