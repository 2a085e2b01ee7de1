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
        // The first row takes the adapter's widest span, so the grid is that wide.
        val grid = GridLayoutManager(inflater.context, components.getSpanSize(0))
        grid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) = components.getSpanSize(position)
        }
        return RecyclerView(inflater.context).apply {
            id = android.R.id.list
            layoutManager = grid
            adapter = components
        }
    }
}
