/*
 * Inflates a fixed layout and finds a checkbox, a radio checkbox and a switch when constructed,
 * and a missing id throws at that point through !!. bind does nothing with its Unit item.
 */
package com.vk.components.holders

import android.support.design.R
import android.support.v7.widget.SwitchCompat
import android.view.ViewGroup
import android.widget.CheckBox
import com.dalsaza.lite.ui.holder.RecyclerHolder

class BaseComponentsViewHolder(parent: ViewGroup) : RecyclerHolder<Unit>(2131493021, parent) {
    private val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)!!
    private val radioCheckBox: CheckBox = itemView.findViewById(R.id.radio_checkbox)!!
    private val switchView: SwitchCompat = itemView.findViewById(R.id.switch_view)!!

    override fun bind(item: Unit) {

    }
}
