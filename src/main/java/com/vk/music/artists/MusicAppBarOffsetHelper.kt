/*
 * Moves a set of views vertically in step with an app bar's scroll so they follow it at half
 * speed, and reports each new translation to the listeners. The base shift comes from the current
 * offset, a toolbar offset and the theme's action bar height, and the app bar's offset callback
 * then adds half of its vertical offset. setupAppBar should run before updateOffset, because on
 * tablets it sets the blocked flag that makes updateOffset do nothing. updateOffset attaches the
 * callback at most once.
 */
package com.vk.music.artists

import android.content.Context
import android.os.Build
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.NonBouncedAppBarLayout
import android.util.TypedValue
import android.view.View
import com.vk.core.util.Screen

class MusicAppBarOffsetHelper(
    private val ctx: Context,
    private var currentOffset: Int,
    private val viewsToOffset: List<View?>,
    private val listeners: List<OffsetChangeListener> = emptyList()
) {

    private var offset = 0f
    private var toolbarOffset = 0
    private var scrollBlocked = false
    private var listenerAttached = false

    private fun updateTranslation(context: Context) {
        // Example: currentOffset 400, toolbarOffset 0 and a 56 px action bar give offset 172, so
        // views start at translationY -172.
        offset = (currentOffset - toolbarOffset - context.getActionBarHeight()) / 2f
    }

    private fun Context.getActionBarHeight(): Int {
        val typedValue = TypedValue()
        var actionBarHeight = 0
        if (theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(
                typedValue.data,
                resources.displayMetrics
            )
        }
        return actionBarHeight
    }

    private fun attachOffsetListener(view: View) {
        listenerAttached = true
        // Reads the offset field on each event, so later onOffsetChanged calls only take effect at
        // the next scroll; with offset 172 and verticalOffset -100, y is -122.
        val listener = { verticalOffset: Int ->
            val y = -offset - verticalOffset / 2f
            viewsToOffset.forEach { it?.translationY = y }
            listeners.forEach { it.onOffsetChanged(y) }
        }
        if (view is AppBarLayout) {
            view.addOnOffsetChangedListener(AppBarOffsetListener(listener))
        }
        if (view is NonBouncedAppBarLayout) {
            view.addOnOffsetChangedListener(NonBouncedOffsetListener(listener))
        }
    }

    fun onOffsetChanged(currentOffset: Int) {
        this.currentOffset = currentOffset
        updateTranslation(ctx)
    }

    fun setupAppBar(appbar: View) {
        scrollBlocked = Screen.isTablet(ctx)
        if (scrollBlocked) {
            val layoutParams = appbar.layoutParams as CoordinatorLayout.LayoutParams
            if (appbar is AppBarLayout) {
                layoutParams.setBehavior(BlockingScrollBehaviour())
            } else if (appbar is NonBouncedAppBarLayout) {
                appbar.setExpandingBlocked(true)
            }
        } else if (Build.VERSION.SDK_INT < 21) {
            updateOffset(appbar, Screen.dp(24))
        }
    }

    fun updateOffset(appbar: View, toolbarOffset: Int) {
        if (scrollBlocked) return
        // Runs at most once, and never on blocked screens.
        if (listenerAttached) return

        this.toolbarOffset = toolbarOffset
        updateTranslation(ctx)
        viewsToOffset.forEach { it?.translationY = -offset }
        listeners.forEach { it.onOffsetChanged(-offset) }
        attachOffsetListener(appbar)
    }
}
