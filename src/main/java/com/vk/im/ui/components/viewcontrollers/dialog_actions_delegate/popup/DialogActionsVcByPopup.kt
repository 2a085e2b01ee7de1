/*
 * Shows a list of dialog actions in a popup placed beside an anchor view and passes taps on
 * actions to a caller-supplied listener. show inflates the list, measures it against the anchor's
 * root view, works out screen bounds aligned to the anchor's right edge, and opens a
 * PopupWindowImpl at that spot. The stored window is the showing state: show returns early while
 * it exists, and only the window's dismiss listener clears it. showCallback runs before a window
 * opens; hideCallback runs only when hide is called, not when the window is dismissed some other
 * way.
 */
package com.vk.im.ui.components.viewcontrollers.dialog_actions_delegate.popup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.vk.core.extensions.screenRect
import com.vk.core.util.Screen
import com.vk.im.ui.R
import com.vk.im.ui.components.common.DialogAction
import com.vk.im.ui.components.common.DialogActionsUiDelegate
import com.vk.im.ui.reporters.DialogActionReporter
import com.vk.im.ui.views.dialog_actions.DialogActionsListView
import com.vk.im.ui.views.dialog_actions.OnDialogActionClickListener

class DialogActionsVcByPopup(private val anchorView: View) : DialogActionsUiDelegate {
    var showCallback: (() -> Unit)? = null
    var hideCallback: (() -> Unit)? = null

    /**
     * Non-null from show until the dismiss listener runs; PopupWindowImpl calls that listener only
     * after its hide animation ends, so show calls made during the animation are ignored.
     */
    private var popupWindow: PopupWindowImpl? = null

    @SuppressLint("InflateParams")
    private fun createContentView(context: Context, actions: List<DialogAction>, selectListener: ((DialogAction) -> Unit)?): View {
        val inflater = LayoutInflater.from(context)
        val contentView = inflater.inflate(R.layout.vkim_dialog_actions_vc_by_popup, null, false)

        // The !! throws if the inflated layout lacks this view.
        contentView.findViewById<DialogActionsListView>(R.id.dialog_actions_list_content)!!
            .apply {
                setDialogActions(actions)
                setOnActionClickListener(ActionClickForwarder(selectListener))
            }

        return contentView
    }

    @SuppressLint("InflateParams")
    override fun show(actions: List<DialogAction>, selectListener: ((DialogAction) -> Unit)?) {
        if (isShowing()) return
        showCallback?.invoke()

        val context = anchorView.context
        val anchorRootView = anchorView.rootView
        val contentView = createContentView(context, actions, selectListener)

        // The root view's measured size caps the content; AT_MOST lets the list be smaller than
        // the cap.
        val width = anchorRootView.measuredWidth
        val height = anchorRootView.measuredHeight
        val minMargin = Screen.dp(64)
        // The height cap leaves a 64dp margin: with a 2000px root at density 3, dp(64) is 192, so
        // the list is at most 1808px tall.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(height - minMargin, View.MeasureSpec.AT_MOST))
        contentView.layout(0, 0, contentView.measuredWidth, contentView.measuredHeight)

        // Align the popup's right edge with the anchor's, slightly shifted up and outwards
        val finalBounds = with(anchorView.screenRect()) {
            // With the anchor's right edge at 1000, a 600px list and dp(8) = 24, left is 424 and
            // the popup's right edge is 1024, 24px past the anchor; top is the anchor's top minus
            // 24.
            val left = right - contentView.measuredWidth + Screen.dp(8)
            val top = top - Screen.dp(8)
            Rect(left, top, left + contentView.measuredWidth, top + contentView.measuredHeight)
        }

        popupWindow = PopupWindowImpl(context).apply {
            setContentView(contentView)
            this.width = finalBounds.width()
            this.height = finalBounds.height()
            setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    DialogActionReporter.reportDismiss()
                    popupWindow = null
                }
            })

            // With NO_GRAVITY, x and y are used as screen coordinates; PopupWindowImpl then
            // animates the content in.
            showAtLocation(anchorView, Gravity.NO_GRAVITY, finalBounds.left, finalBounds.top)
        }
    }

    override fun hide(animated: Boolean) {
        if (!isShowing()) return
        hideCallback?.invoke()
        // PopupWindowImpl animates out first, so popupWindow stays set until its dismiss listener
        // fires.
        popupWindow?.dismiss()
    }

    fun isShowing(): Boolean = popupWindow != null

    /**
     * With a null listener, clicks on actions are dropped.
     */
    private class ActionClickForwarder(private val selectListener: ((DialogAction) -> Unit)?) : OnDialogActionClickListener {
        override fun onActionClick(action: DialogAction) {
            selectListener?.invoke(action)
        }
    }
}
