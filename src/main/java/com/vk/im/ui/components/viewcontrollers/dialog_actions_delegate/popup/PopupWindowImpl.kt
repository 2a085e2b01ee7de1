/*
 * A PopupWindow whose content animates in after the window appears and animates out before the
 * window really closes. Every show overload goes through animateShow, which builds a
 * PopupContentAnimator over the content view, hides it at once, shows the window, then posts the
 * animated show so it runs after the window is attached. dismiss drops any pending post and starts
 * the animated hide, calling the real PopupWindow dismiss only from the hide listener. The content
 * view must be set before showing, since the animator is built from it.
 */
package com.vk.im.ui.components.viewcontrollers.dialog_actions_delegate.popup

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.PopupWindow

class PopupWindowImpl(context: Context) : PopupWindow(context) {
    /**
     * The no-argument Handler binds to the current thread's looper, so construct this on a looper
     * thread.
     */
    private val handler = Handler()
    private var contentAnimator: PopupContentAnimator? = null

    init {
        // Clipping off lets the window extend past the screen edges.
        isClippingEnabled = false
        isFocusable = true
        // Zero turns off the window animation, leaving only the content animator.
        animationStyle = 0
        setBackgroundDrawable(TransparentDrawable())
    }

    // Content starts hidden and animates in once the window has been shown
    private fun animateShow(action: () -> Unit) {
        contentAnimator = PopupContentAnimator(contentView).apply {
            hide(false)
        }

        action()

        handler.post(object : Runnable {
            override fun run() {
                contentAnimator?.show(true)
            }
        })
    }

    // The window itself is dismissed when the hide animation ends
    override fun dismiss() {
        handler.removeCallbacksAndMessages(null)
        // Before any show, contentAnimator is null, so dismiss does nothing.
        contentAnimator?.apply {
            setOnHideListener { super@PopupWindowImpl.dismiss() }
            hide(true)
        }
    }

    override fun showAsDropDown(anchor: View) {
        animateShow {
            super.showAsDropDown(anchor)
        }
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        animateShow {
            super.showAsDropDown(anchor, xoff, yoff)
        }
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        animateShow {
            super.showAsDropDown(anchor, xoff, yoff, gravity)
        }
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        animateShow {
            super.showAtLocation(parent, gravity, x, y)
        }
    }
}
