/*
 * Shows addresses as plain text rows in a RecyclerView and passes a tapped address to the listener
 * given at construction. All rows come from one private list. setAddresses, addAddresses and clear
 * replace or extend that list, and each change ends in a full notifyDataSetChanged.
 * measureFirstScreen runs the same row binding off-screen to estimate heights before the list is
 * laid out.
 */
package com.vk.profile.ui.community.adresses

import android.location.Location
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.util.Screen
import com.vk.dto.profile.Address
import com.vk.lists.Clearable

class AddressesAdapter(val listener: (Address) -> Unit) : RecyclerView.Adapter<AddressesAdapter.AddressViewHolder>(), Clearable {

    private val addresses: ArrayList<Address> = ArrayList()
    var location: Location? = null

    override fun clear() {
        addresses.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =  AddressViewHolder(this, parent)

    // Measures items until they fill the screen; reports the first item's height and the height measured so far
    fun measureFirstScreen(recyclerView: RecyclerView, listener: (viewHeight: Int, listHeight: Int) -> Unit) {
        // One detached holder is bound and measured again for each item, so no rows are created in
        // the RecyclerView itself.
        val holder = AddressViewHolder(this, recyclerView)
        val minWindowSize = Screen.getDisplayHeight()
        // When the display height is zero or negative, the method returns without ever calling the
        // listener.
        if (minWindowSize <= 0) return

        var listHeight = 0
        var viewHeight = 0
        for (i in 0 until getItemCount()) {
            holder.bind(addresses[i])
            // The width is fixed to the display width and the height is left unconstrained, so the
            // TextView reports the full height of its wrapped text.
            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(Screen.getDisplayWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            listHeight += holder.itemView.measuredHeight
            if (i == 0) viewHeight = holder.itemView.measuredHeight
            // For example, with a display height of 1000 and rows of 400 each, the sums are 400,
            // 800 and 1200, so the loop stops after the third row and the listener gets (400,
            // 1200). An empty list gives (0, 0).
            if (listHeight >= minWindowSize) break
        }
        listener(viewHeight, listHeight)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) = holder.bind(addresses[position])

    fun setAddresses(list: List<Address>) {
        addresses.clear()
        addresses.addAll(list)
        notifyDataSetChanged()
    }

    fun addAddresses(list: List<Address>?, setNew: Boolean) {
        // With setNew the current rows are dropped first, so the new list replaces them instead of
        // being appended.
        if (setNew)
            addresses.clear()
        list?.let {
            addresses.addAll(it)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = addresses.size


    /** A row: the address's title, street address and metro station; a tap hands the address to the listener. */
    class AddressViewHolder(private val adapter: AddressesAdapter, parent: ViewGroup) : RecyclerView.ViewHolder(TextView(parent.context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }) {
        fun bind(address: Address) {
            // A null title or address becomes an empty line, so every row has at least two lines.
            // A third line appears only when a metro station is present.
            val text = StringBuilder(address.title ?: "").append('\n').append(address.address ?: "")
            address.metroStation?.let { text.append('\n').append(it.name) }
            (itemView as TextView).text = text
            itemView.setPadding(Screen.dp(16), Screen.dp(12), Screen.dp(16), Screen.dp(12))
            // The click listener is set again on every bind and captures the current address, so a
            // recycled row reports the address it now shows.
            itemView.setOnClickListener { adapter.listener(address) }
        }
    }
}
