/*
 * A TextView that starts hidden. ShowRunnable makes it visible once show's delay ends,
 * HideOnClickListener hides it again on a tap, and setShown flips it directly.
 */
package com.vk.common.view

import android.content.Context
import android.view.View
import android.widget.TextView

/**
 * A notice of what a user did: it comes up after a delay and goes away when tapped.
 */
class ActionUserNotificationView(context: Context) : TextView(context) {
    init {
        visibility = View.GONE
        val hide = HideOnClickListener(this)
        setOnClickListener { hide(it) }
    }

    fun show(text: CharSequence, delayMs: Long) {
        this.text = text
        // The text is set at once, while the view stays hidden until the delay ends.
        postDelayed(ShowRunnable(this), delayMs)
    }

    companion object {
        @JvmStatic
        fun setShown(view: ActionUserNotificationView, shown: Boolean) {
            // GONE, not INVISIBLE, so a hidden notice takes no space.
            view.visibility = if (shown) View.VISIBLE else View.GONE
        }
    }
}
