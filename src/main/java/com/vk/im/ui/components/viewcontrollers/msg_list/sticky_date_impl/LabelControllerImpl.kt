/*
 * Drives the sticky label directly through a TextView. enabled gates visibility, setDate sets the
 * text and shows the label, and setOffset and setSticky only change translation and activated
 * state.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.sticky_date_impl

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import com.vk.im.ui.components.viewcontrollers.msg_list.sticky_date.StickyDateLabelController
import com.vk.im.ui.formatters.DialogTimeFormatter

/** The sticky date label: a text view laid over the top of the list; showing a date turns it on. */
class LabelControllerImpl(private val label: TextView) : StickyDateLabelController {
    private val formatter = DialogTimeFormatter(label.context)
    /**
     * Starts false, so the label stays hidden until setDate or setEnabled(true) followed by
     * setVisible.
     */
    private var enabled = false

    /**
     * Returns layout bounds only; the translationY set by setOffset is not included.
     */
    override fun getBounds(out: Rect) = out.set(label.left, label.top, label.right, label.bottom)

    override fun isEnabled() = enabled

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        // Enabling alone doesn't show the label; setDate or setVisible does.
        if (!enabled) label.visibility = View.INVISIBLE
    }

    override fun setDate(date: Long) {
        enabled = true
        label.text = formatter.format(date)
        label.visibility = View.VISIBLE
    }

    override fun setSticky(sticky: Boolean) {
        // The activated state lets the label's state lists look different while sticky.
        label.isActivated = sticky
    }

    override fun setOffset(offset: Int) {
        label.translationY = offset.toFloat()
    }

    override fun setVisible(visible: Boolean, animated: Boolean) {
        // Even a visible request keeps the label hidden while it is disabled.
        label.visibility = if (visible && enabled) View.VISIBLE else View.INVISIBLE
    }
}
