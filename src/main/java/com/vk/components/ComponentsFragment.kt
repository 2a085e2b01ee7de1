/*
 * Builds a RecyclerView on a grid whose span count and item widths both come from
 * ComponentsAdapter's getSpanSize.
 */
package com.vk.components

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.core.fragments.FragmentImpl

/**
 * The catalogue of the app's interface components: each example under its title.
 */
class ComponentsFragment : FragmentImpl() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val components = ComponentsAdapter()
        // The grid is as wide as an example, so no example fits beside its title and each sits under it.
        val grid = GridLayoutManager(inflater.context, components.getSpanSize(1))
        grid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // GridLayoutManager rejects a span size above its span count, so wider items are
            // clamped to the full row.
            override fun getSpanSize(position: Int) = minOf(components.getSpanSize(position), grid.spanCount)
        }
        return RecyclerView(inflater.context).apply {
            // With an id, the RecyclerView's scroll state can be saved and restored with the view
            // hierarchy.
            id = android.R.id.list
            layoutManager = grid
            adapter = components
        }
    }
}
