/*
 * hide gives ListAnimator a callback that reads onHide only when the fade ends, or at once when
 * not animated, so a listener set after hide started is still told; show passes no callback.
 * TransparentDrawable is a ColorDrawable fixed to transparent.
 */
package com.vk.im.ui.components.viewcontrollers.dialog_actions_delegate.popup

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.vk.im.ui.components.viewcontrollers.dialog_actions_delegate.a.ListAnimator

/** Fades a popup's content in and out; tells [setOnHideListener]'s listener when hidden. */
class PopupContentAnimator(view: View) {
    private val animator = ListAnimator(view)
    private var onHide: (() -> Unit)? = null

    fun setOnHideListener(listener: () -> Unit) {
        onHide = listener
    }

    fun show(animated: Boolean) = animator.show(animated)

    fun hide(animated: Boolean) = animator.hide(animated) { onHide?.invoke() }
}

/** A popup's background: none, so only its content shows. */
class TransparentDrawable : ColorDrawable(Color.TRANSPARENT)
