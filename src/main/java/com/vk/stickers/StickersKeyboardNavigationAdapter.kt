/*
 * Holds one tab per pack id, each flagged selected or not, and redraws every tab whenever the list
 * or the selection changes. lastSelectedId survives setPacks, so rebuilding the tabs for new packs
 * keeps the selected one marked while its id is still present.
 */
package com.vk.stickers

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.vk.core.util.Screen
import com.vk.stickers.b.StickerNavigationRecyclerItem

/**
 * The row of pack tabs above the stickers keyboard; one tab is selected at a time.
 */
class StickersKeyboardNavigationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<StickerNavigationRecyclerItem> = emptyList()
    var lastSelectedId = 0
    /** Takes a tapped tab's pack id. */
    var onTabClick: ((Int) -> Unit)? = null

    fun setPacks(ids: List<Int>) {
        items = ids.map { StickerNavigationRecyclerItem(it, it == lastSelectedId) }
        notifyDataSetChanged()
    }

    /** Clears the old tab's selection and selects the pack's tab. */
    fun select(stickerId: Int) {
        val wasSelected = OldStickerSelectedPredicate(this)
        items = items.map { if (wasSelected(it)) ClearSelectionFunction(it) else it }
            .map { if (it.stickerId == stickerId) it.copy(selected = true) else it }
        lastSelectedId = stickerId
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = View(parent.context).apply {
            // Every tab is a fixed 48 dp square drawn with the sticker_tab background;
            // onBindViewHolder only toggles isSelected.
            layoutParams = RecyclerView.LayoutParams(Screen.dp(48), Screen.dp(48))
            setBackgroundResource(R.drawable.sticker_tab)
        }
        // The position is read when the tab is clicked rather than when the holder is made, so a
        // recycled holder reports the pack it shows at that moment.
        return object : RecyclerView.ViewHolder(view) {}.also { holder -> view.setOnClickListener { onTabClick?.invoke(items[holder.adapterPosition].stickerId) } }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.isSelected = items[position].selected
    }
}
