/*
 * Flattens a list of packs into one row list with two parallel tables: sections maps each row to
 * its pack's index, and positionIndex maps each sticker row to its index in the flat stickers
 * list. setPacks rebuilds all three from scratch and notifies the list. View types, header lookups
 * and tab jumps then read these tables by position.
 */
package com.vk.stickers

import android.support.v7.widget.RecyclerView
import android.util.SparseIntArray
import android.view.ViewGroup
import com.vk.dto.stickers.StickerItem
import com.vk.dto.stickers.StickerStockItem
import com.vk.stickers.b.StickerBaseRecyclerItem
import com.vk.stickers.b.StickerHeaderRecyclerItem
import com.vk.stickers.b.StickerRecyclerItem
import com.vk.stickers.d.StickerKeyboardListener
import com.vk.stickers.holders.StickerBuyHolder
import com.vk.stickers.holders.StickerHeaderHolder
import com.vk.stickers.holders.StickerHolder
import com.vk.stickers.views.VKStickerImageView

/**
 * The keyboard's packs, each a header and its stickers; a sticker of a pack not purchased gets the buy holder.
 */
class StickersKeyboardAdapter(private val listener: StickerKeyboardListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    StickersRecyclerView.HeaderInfoProvider {
    private val items = ArrayList<StickerBaseRecyclerItem>()
    private val sections = ArrayList<Int>()
    private var packs: List<StickerStockItem> = emptyList()

    /** All stickers in list order. */
    var stickers: List<StickerItem>? = null

    /** A sticker's position in the list to its index in [stickers]. */
    val positionIndex = SparseIntArray()

    /**
     * Example: packs of 2 and 3 stickers give a header at row 0, stickers at rows 1 to 2, a header
     * at row 3 and stickers at rows 4 to 6. sections is then 0,0,0,1,1,1,1, and positionIndex maps
     * 1→0, 2→1, 4→2, 5→3 and 6→4.
     */
    fun setPacks(packs: List<StickerStockItem>, ref: String) {
        this.packs = packs
        items.clear()
        sections.clear()
        positionIndex.clear()
        val all = ArrayList<StickerItem>()
        packs.forEachIndexed { section, pack ->
            items.add(StickerHeaderRecyclerItem(pack.title, pack.id))
            sections.add(section)
            for (sticker in pack.stickers) {
                // The key is taken before the sticker row is added, so it equals that row's
                // position.
                positionIndex.put(items.size, all.size)
                all.add(sticker)
                items.add(StickerRecyclerItem(sticker, pack.id, pack, ref))
                sections.add(section)
            }
        }
        stickers = all
        notifyDataSetChanged()
    }

    fun getSectionIndex(position: Int) = sections[position]

    override fun getHeaderInfo(position: Int) = packs[sections[position]]

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // View type 2 picks the buy holder in onCreateViewHolder. A sticker with no pack gives
        // null rather than false here, so it keeps its item's own type.
        return if (item is StickerRecyclerItem && item.pack?.purchased == false) 2 else item.viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        0 -> StickerHeaderHolder(parent.context)
        1 -> StickerHolder(parent, listener)
        else -> StickerBuyHolder(parent, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is StickerHeaderHolder) holder.bind(item as StickerHeaderRecyclerItem)
        // Buy holders extend StickerHolder, so this same branch binds them.
        if (holder is StickerHolder) {
            holder.item = item as StickerRecyclerItem
            (holder.itemView as VKStickerImageView).load(item.sticker.url)
        }
    }

    /** The list position of the pack's header. */
    fun getHeaderPosition(packId: Int) = items.indexOfFirst { it is StickerHeaderRecyclerItem && it.stickerId == packId }
}
