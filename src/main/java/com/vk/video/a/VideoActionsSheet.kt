package com.vk.video.a

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.core.util.Screen
import com.vk.music.fragment.menu.Action
import com.vk.music.view.adapter.ItemAdapter
import com.vk.music.view.adapter.ItemViewHolder
import com.dalsaza.lite.dialogs.VKBottomSheetDialog
import com.dalsaza.lite.utils.L
import java.lang.ref.WeakReference

/**
 * Bottom sheet dialog listing video actions
 */
class VideoActionsSheet : AppCompatDialogFragment() {

    private var showIcons: Boolean = false
    private val actions = ArrayList<Action>()
    /**
     * The click listener is held weakly, so the sheet does not keep it alive; clicks after it is
     * collected are dropped.
     */
    private var listenerRef: WeakReference<ActionListener?> = WeakReference(null)
    private var listener: VisibilityListener? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Cleared first so that re-reading the arguments replaces the list instead of appending to
        // it.
        actions.clear()
        arguments?.let {
            // These keys must match those written by Builder.arguments ("actions" and "icons").
            actions.addAll(it.getParcelableArrayList<Action>("actions")!!)
            showIcons = it.getBoolean("icons")
        }
    }

    override fun onStart() {
        super.onStart()
        listener?.onSheetShown(tag)
    }

    override fun getTheme() = R.style.VideoActionsSheetTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val recycler = RecyclerView(requireContext())
        recycler.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // Reverse layout puts the last list element at the top. Builder inserts each action at
        // index 0, so the first action added appears topmost.
        recycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, true)
        recycler.setHasFixedSize(true)
        val adapter: ItemAdapter<Action> = buildAdapter()
        adapter.setItems(actions)
        adapter.setHasStableIds(true)
        recycler.adapter = adapter
        return recycler
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context: Context = ContextThemeWrapper(requireContext(), R.style.VideoActionsContextTheme)
        val dialog = VKBottomSheetDialog(context, R.style.BottomSheetDialogTheme)
        updateDialogLayout(dialog)
        return dialog
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Width depends on screenWidthDp, so it is recomputed on rotation.
        val bottomSheetDialog = dialog as VKBottomSheetDialog
        updateDialogLayout(bottomSheetDialog)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        listener?.onSheetDismissed(tag)
    }

    private fun updateDialogLayout(dialog: VKBottomSheetDialog) {
        val res: Resources = context!!.resources
        val configuration = res.configuration
        dialog.setWidth(calculateDialogWidth(configuration))
        // Peek height equals the screen height, so the whole list shows without dragging, up to
        // the screen's height.
        dialog.setPeekHeight(Screen.height())
    }

    private fun buildAdapter(): ItemAdapter<Action> {
        val count = actions.size
        val inflater = LayoutInflater.from(context)
        return ItemAdapter.Builder<Action>(inflater).layout(R.layout.video_action_item).binder(ActionClickListener(this, count - 1)).listener(ItemViewHolder.ClickListener<Action> { _, action, _ ->
            if (action.enabled) {
                listenerRef.get()?.onActionSelected(action.id)
                dismiss()
            }
        }).resolver(ActionIdResolver).build()
    }

    private fun calculateDialogWidth(configuration: Configuration): Int {
        // Capped at maxWidth. For example, a 400 dp wide screen gives dp(400), while a 900 dp
        // screen gives dp(512).
        return Math.min(maxWidth, Screen.dp(configuration.screenWidthDp))
    }

    // tints the part of the label starting at the separator
    private fun buildSpannableLabel(context: Context?, label: String): CharSequence {
        val sep = "\u00b7"
        val sepIndex = label.indexOf(sep)
        if (sepIndex != -1 && context != null) {
            val str = SpannableString(label)
            val span = ForegroundColorSpan(ContextCompat.getColor(context, R.color.video_action_tint))
            str.setSpan(span, sepIndex, label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return str
        }
        return label
    }

    /**
     * Fills an action's row: its title (the part after the separator tinted), its icon in its colour when the sheet
     * shows icons, dimmed when disabled. [lastPosition] is the top row's, the list being reversed.
     */
    private class ActionClickListener(private val sheet: VideoActionsSheet, val lastPosition: Int) : ItemViewHolder.Binder<Action> {
        override fun bind(view: View, item: Action, position: Int) {
            val context = view.context
            val title = item.title ?: context.getString(item.titleRes)
            view.findViewById<TextView>(android.R.id.title)!!.text = sheet.buildSpannableLabel(context, title)
            val icon = view.findViewById<ImageView>(android.R.id.icon)!!
            icon.visibility = if (sheet.showIcons) View.VISIBLE else View.GONE
            if (item.icon != 0) icon.setImageResource(item.icon) else icon.setImageDrawable(null)
            if (item.color != 0) icon.setColorFilter(ContextCompat.getColor(context, item.color), PorterDuff.Mode.SRC_IN)
            view.alpha = if (item.enabled) 1f else 0.4f
        }
    }

    open class Builder {

        private val actions = ArrayList<Action>()
        private var showIcons: Boolean = false
        var tag: String? = null
            private set

        /**
         * Arguments of the sheet: the actions and whether they have icons
         */
        val arguments: Bundle
            get() {
                val bundle = Bundle()
                // These keys are read back when the sheet is created; renaming one here breaks
                // restoring.
                bundle.putParcelableArrayList("actions", actions)
                bundle.putBoolean("icons", showIcons)
                return bundle
            }

        /**
         * @param activity current activity its used to get [FragmentManager] to show new sheet
         * @param sheetTag tag for sheet dialog
         * @param listener instance of [ActionListener] to handle click events
         * @param visibilityListener instance of [VisibilityListener] notified when the sheet is shown or dismissed
         * @return the sheet already shown with this tag, or a newly shown one
         */
        fun show(activity: AppCompatActivity, sheetTag: String, listener: ActionListener?, visibilityListener: VisibilityListener?): VideoActionsSheet {
            val manager = activity.supportFragmentManager
            // An existing sheet with this tag is returned as-is, keeping its own actions and
            // listeners; this Builder's actions and listeners are not applied.
            var sheet = VideoActionsSheet.findSheet(manager, sheetTag)
            if (sheet == null) {
                sheet = VideoActionsSheet()
                sheet.arguments = arguments
                sheet.listenerRef = WeakReference(listener)
                sheet.listener = visibilityListener
                // tag is set only when a new sheet is created.
                tag = sheetTag
                try {
                    // A failed show is only logged; the new sheet is returned even if it is not
                    // displayed.
                    sheet.show(manager, sheetTag)
                } catch (e: Exception) {
                    L.d(e)
                }
            }
            return sheet
        }

        /**
         * Add action without icon and color
         * @param action action identifier
         * @param title action title
         */
        fun addSimpleAction(action: Int, title: String) {
            // Prepends the action. With the reversed list layout, the earliest added action ends
            // up at the top.
            actions.add(0, Action(action, title))
        }

        /**
         * Add text action with icon
         * @param action identifier of the action
         * @param icon resource for drawable icon
         * @param color resource for icon color value
         * @param title text label
         */
        fun addLabeledAction(action: Int, icon: Int, color: Int, title: String) {
            addLabeledActionWithFlag(action, icon, color, title, true)
        }

        /**
         * Add text action with icon and custom flag
         * @param action identifier of the action
         * @param icon resource for drawable icon
         * @param color resource for icon color value
         * @param title text label
         * @param flag flag passed to the [Action]
         */
        fun addLabeledActionWithFlag(action: Int, icon: Int, color: Int, title: String, flag: Boolean) {
            actions.add(0, Action(action, icon, title, color, flag))
            // Any action with an icon sets the icons argument for the whole sheet.
            showIcons = true
        }

        /**
         * Add text action with resource label
         * @param action identifier of the action
         * @param icon res id for drawable icon
         * @param color res id for icon color value
         * @param title res id for text label resource
         */
        fun addAction(action: Int, icon: Int, color: Int, title: Int) {
            actions.add(0, Action(action, icon, title, color))
            showIcons = true
        }
    }

    interface VisibilityListener {
        fun onSheetShown(tag: String?)
        fun onSheetDismissed(tag: String?)
    }

    companion object {

        /**
         * Maximum sheet width in pixels
         */
        val maxWidth = Screen.dp(512)

        fun findSheet(fragmentManager: FragmentManager, tag: String): VideoActionsSheet? {
            val fragment: Fragment? = fragmentManager.findFragmentByTag(tag)
            // Null when no fragment has this tag or the tagged fragment is of another type.
            return fragment as? VideoActionsSheet
        }

        /**
         * Joins both parts with the separator, or returns [left] when [right] is null or empty
         */
        fun formatLabel(left: String, right: String?): String {
            var result = left
            if (right != null && right.isNotEmpty()) {
                // Example: formatLabel("Title", "2 min") gives "Title  ·  2 min", with two spaces
                // on each side of the dot.
                result = left + "  " + "\u00b7" + "  " + right
            }
            return result
        }
    }

    /**
     * Callback to handle action click
     */
    interface ActionListener {
        fun onActionSelected(action: Int)
    }
}
