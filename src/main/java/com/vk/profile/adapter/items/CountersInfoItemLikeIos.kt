/*
 * Builds in code a full-width frame around a horizontal RecyclerView with spacing between cells,
 * and returns a CountersViewHolder that holds both. The adapter, exposed through getAdapter, is
 * one instance per item, shared by every holder the item creates. Counters of 0 or less are left
 * out, and the rest keep the map's iteration order.
 */
package com.vk.profile.adapter.items

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.profile.adapter.BaseInfoItem
import com.vk.profile.ui.a.SpacingDecoration

/**
 * A row of counters (count over its name) that scrolls sideways, one cell per counter the profile has.
 */
class CountersInfoItemLikeIos(private val counters: Map<String, Int>) : BaseInfoItem() {
    override val viewType = -27
    private val adapter = CountersAdapter()

    fun getAdapter(): RecyclerView.Adapter<*> = adapter

    override fun createViewHolder(parent: ViewGroup): RecyclerHolder<CountersInfoItemLikeIos> {
        val frame = FrameLayout(parent.context)
        frame.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val recycler = RecyclerView(parent.context)
        recycler.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        recycler.addItemDecoration(SpacingDecoration())
        frame.addView(recycler)
        return CountersViewHolder(frame, recycler)
    }

    private inner class CountersAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * A snapshot taken when the item is built, so later changes to the map do not show; for
         * example, {photos=12, videos=0} gives one cell.
         */
        private val entries = counters.entries.filter { it.value > 0 }.toList()

        override fun getItemCount() = entries.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val cell = TextView(parent.context)
            cell.gravity = Gravity.CENTER
            return object : RecyclerView.ViewHolder(cell) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Each cell shows the count on the first line and the name under it; for example, "12"
            // over "photos".
            val (name, count) = entries[position]
            (holder.itemView as TextView).text = "$count\n$name"
        }
    }
}
