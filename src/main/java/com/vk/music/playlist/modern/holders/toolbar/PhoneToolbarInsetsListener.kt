/*
 * Applies the top system-window inset to the phone toolbar holder. It stores the inset, pads the
 * header (16 dp extra) and the toolbar, sets the app bar's minimum height to 256 dp plus the inset
 * and binds the collapsed-title motion again. It then consumes the insets so later dispatch does
 * not apply them again.
 */
package com.vk.music.playlist.modern.holders.toolbar

import android.support.v4.view.OnApplyWindowInsetsListener
import android.support.v4.view.WindowInsetsCompat
import android.view.View
import com.vk.core.extensions.setPaddingTop
import com.vk.core.util.Screen

internal class PhoneToolbarInsetsListener(private val holder: MusicPlaylistPhoneToolbarHolder) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View?, insets: WindowInsetsCompat): WindowInsetsCompat {
        holder.statusBarInset = insets.systemWindowInsetTop

        holder.header.setPaddingTop(Screen.dp(16) + insets.systemWindowInsetTop)
        holder.toolbar.setPaddingTop(insets.systemWindowInsetTop)

        holder.appBar.minimumHeight = Screen.dp(256) + insets.systemWindowInsetTop
        holder.motionHelper.bind(holder.collapsedTitleView, holder.titleOffset)

        return insets.consumeSystemWindowInsets()
    }
}
