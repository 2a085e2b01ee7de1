/*
 * Shows a fixed layout, and bind ignores its Unit item.
 */
package com.vk.components.holders

import android.view.ViewGroup
import com.dalsaza.lite.ui.holder.RecyclerHolder

class ButtonsComponentViewHolder(parent: ViewGroup) : RecyclerHolder<Unit>(2131493034, parent) {
    override fun bind(item: Unit) {

    }
}
