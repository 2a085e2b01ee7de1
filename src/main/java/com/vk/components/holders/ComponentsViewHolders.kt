/*
 * Holders for the component catalogue: a title row bound to a string resource, and sample views
 * built once in each holder's constructor. The sample holders take Unit, so their bind does
 * nothing, and most of them wrap a sampleButton whose tap shows the component it names.
 */
package com.vk.components.holders

import android.app.AlertDialog
import android.support.design.widget.Snackbar
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder

/** The title row of an example. */
class TitleViewHolder(parent: ViewGroup) : RecyclerHolder<Int>(TextView(parent.context)) {
    /**
     * The item is a string resource id, which setText(Int) looks up.
     */
    override fun bind(item: Int) {
        (itemView as TextView).setText(item)
    }
}

/** A sample button that does something when tapped. */
private fun sampleButton(parent: ViewGroup, text: Int, onClick: (Button) -> Unit) =
        Button(parent.context).apply {
            setText(text)
            // The action is given the button itself, so it can anchor popups or snackbars to it.
            setOnClickListener { onClick(this) }
        }

class TextComponentsViewHolder(parent: ViewGroup) : RecyclerHolder<Unit>(LinearLayout(parent.context).apply {
    orientation = LinearLayout.VERTICAL
    /**
     * One line per size, largest first; the textSize setter takes scaled pixels.
     */
    for (size in floatArrayOf(24f, 17f, 13f)) addView(TextView(context).apply {
        setText(R.string.components_sample_text)
        textSize = size
    })
}) {
    override fun bind(item: Unit) {}
}

class InputFieldsComponentsViewHolder(parent: ViewGroup) : RecyclerHolder<Unit>(EditText(parent.context).apply { setHint(R.string.components_sample_text) }) {
    override fun bind(item: Unit) {}
}

class ActionsPopupComponentsViewHolder(parent: ViewGroup) : RecyclerHolder<Unit>(sampleButton(parent, R.string.components_actions_popup) {
    /**
     * Anchored to the tapped button, with one sample entry.
     */
    PopupMenu(it.context, it).apply { menu.add(R.string.components_sample_text) }.show()
}) {
    override fun bind(item: Unit) {}
}

/**
 * The tap does nothing; the sample is the tooltip text set on the button, which the platform shows
 * on a long press.
 */
class TooltipsComponentsViewHolder(parent: ViewGroup) : RecyclerHolder<Unit>(sampleButton(parent, R.string.components_tooltips) {}.apply {
    tooltipText = context.getString(R.string.components_sample_text)
}) {
    override fun bind(item: Unit) {}
}

class DialogsComponentsViewHolder(parent: ViewGroup) : RecyclerHolder<Unit>(sampleButton(parent, R.string.components_dialogs) {
    /**
     * A null listener makes OK only close the dialog.
     */
    AlertDialog.Builder(it.context).setMessage(R.string.components_sample_text).setPositiveButton(android.R.string.ok, null).show()
}) {
    override fun bind(item: Unit) {}
}

class SnackbarComponentsViewHolder(parent: ViewGroup) : RecyclerHolder<Unit>(sampleButton(parent, R.string.components_snackbar) {
    /**
     * Snackbar.make searches up from the button for a parent to show in.
     */
    Snackbar.make(it, R.string.components_sample_text, Snackbar.LENGTH_SHORT).show()
}) {
    override fun bind(item: Unit) {}
}

/**
 * Only the button is shown; its tap does nothing.
 */
class BottomConfirmBtnComponentsViewHolder(parent: ViewGroup) : RecyclerHolder<Unit>(sampleButton(parent, R.string.components_bottom_confirm_btn) {}) {
    override fun bind(item: Unit) {}
}
