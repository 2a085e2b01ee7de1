/*
 * Gathers small view helpers that Java calls through the object's static methods and Kotlin
 * through the extension functions below, which delegate to them or repeat them. The layout helpers
 * hang actions on layout-change listeners. isDoubleClick keeps one timestamp shared by every
 * caller in the process.
 */
package com.vk.extensions

import android.content.Context
import android.os.SystemClock
import android.view.View

/**
 * View helpers: running code around layout passes, visibility, the status bar's height.
 */
object ViewExt {
    /** Runs the action after every layout pass of the view. */
    @JvmStatic
    fun addLayoutCallback(view: View, action: () -> Unit) {
        // The listener is never removed, so the action keeps running on every later layout of the
        // view.
        view.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> action() }
    }

    /** Runs the action once, after the view's next layout pass. */
    @JvmStatic
    fun runAfterLayout(view: View, action: () -> Unit) {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                // Removing itself before acting keeps the action to one run, even when the action
                // itself causes another layout.
                v.removeOnLayoutChangeListener(this)
                action()
            }
        })
    }

    /** Runs the action now when the view has been laid out, else after its first layout. */
    @JvmStatic
    fun runWhenReady(view: View, action: () -> Unit) {
        // isLaidOut is true once the view has had a layout since it was last attached, so a view
        // already on screen runs the action at once.
        if (view.isLaidOut) action() else runAfterLayout(view, action)
    }

    /** The child view with this id, as the type the caller names; null when there is none. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : View> find(view: View, id: Int): T? = view.findViewById<View>(id) as T?

    @JvmStatic
    fun setVisible(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun setInvisible(view: View) {
        view.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun setOnClick(view: View, listener: View.OnClickListener) = view.setOnClickListener(listener)

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier gives 0 when the system defines no such dimension, and the height is then
        // 0.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}

/**
 * The Kotlin form of runWhenReady.
 */
fun View.runOnLayout(action: () -> Unit) = ViewExt.runWhenReady(this, action)

/** The child view with this id, as the type the caller names. */
@Suppress("UNCHECKED_CAST")
fun <T : View> View.findView(id: Int): T = findViewById<View>(id) as T

/** Shows the view, or hides it (gone). */
fun View.makeVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Starting at half of Long.MIN_VALUE keeps now − lastClickTime from overflowing. With an uptime of
 * 1000 ms the difference is about 4.6e18, far above 400, so the first call returns false.
 */
private var lastClickTime = Long.MIN_VALUE / 2

/**
 * True when this call comes within 400 ms of the previous one, so a second tap does not act twice.
 */
fun isDoubleClick(): Boolean {
    val now = SystemClock.uptimeMillis()
    val double = now - lastClickTime < 400
    // The time is stored even on a double tap, so a run of quick taps keeps counting as doubles.
    lastClickTime = now
    return double
}

/** Shows the view, or hides it without keeping its room. */
fun View.setVisibleWo(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
