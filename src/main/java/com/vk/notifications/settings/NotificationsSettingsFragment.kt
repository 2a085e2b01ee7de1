/*
 * Builds in code a vertical screen with a toolbar and one tappable row that opens the
 * ignored-sources settings through Navigator; it holds no state of its own. SettingsChangedEvent
 * is the bus event that the notifications presenter listens for in order to reload its list.
 */
package com.vk.notifications.settings

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.Screen
import com.vk.navigation.Navigator
import com.vk.notifications.IgnoreSourcesNotificationsSettingsFragment

/**
 * The notifications settings: the way to the ignored sources.
 */
class NotificationsSettingsFragment : FragmentImpl() {
    /** Posted when a notifications setting changed, so that lists reload. */
    class SettingsChangedEvent

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(Toolbar(context).apply { setTitle(R.string.settings) })
            addView(TextView(context).apply {
                setText(R.string.notifications_settings_header_ignored_sources)
                // 16 dp of padding on every side makes the single row a larger touch target than
                // its text alone.
                setPadding(Screen.dp(16), Screen.dp(16), Screen.dp(16), Screen.dp(16))
                setOnClickListener { Navigator(IgnoreSourcesNotificationsSettingsFragment::class.java).open(context) }
            })
        }
    }
}
