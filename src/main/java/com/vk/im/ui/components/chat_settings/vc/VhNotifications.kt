/*
 * Builds the notifications switch row. bind sets the switch from whether the dialog's
 * notifications are on at the time given by TimeProvider, and a user toggle is reported through
 * the callback as onNotificationsToggle.
 */
package com.vk.im.ui.components.chat_settings.vc

import android.support.v7.widget.SwitchCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.vk.core.network.TimeProvider
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.ui.R
import com.vk.im.ui.formatters.DateUntilFormatter

class VhNotifications(itemView: View) : VhBase(itemView) {
    private val ctx = itemView.context
    private val switchView = itemView.findViewById<SwitchCompat>(R.id.btn)!!
    /**
     * One listener serves the row for its whole lifetime. It reads the callback field when a
     * change happens, so rebinding updates where toggles go.
     */
    private val checkedListener = CheckedChangeListener(this)
    private val dateFormatter = DateUntilFormatter(ctx)

    private var dialog: Dialog? = null
    private var callback: AdapterCallback? = null

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): VhNotifications {
            val view = inflater.inflate(R.layout.vkim_chat_settings_notifications, parent, false)
            return VhNotifications(view)
        }
    }

    fun bind(dialog: Dialog, callback: AdapterCallback?) {
        this.dialog = dialog
        this.callback = callback
        val isEnabled = dialog.isNotificationsEnabled(TimeProvider.currentTime())
        // The listener is detached while the switch is set from data, so binding never reports a
        // toggle the user did not make; it is reattached right after.
        switchView.setOnCheckedChangeListener(null)
        switchView.isChecked = isEnabled
        switchView.setOnCheckedChangeListener(checkedListener)
    }

    /** Reports the user's toggle of the switch. */
    private class CheckedChangeListener(private val vh: VhNotifications) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
            vh.callback?.onNotificationsToggle(isChecked)
        }
    }
}
