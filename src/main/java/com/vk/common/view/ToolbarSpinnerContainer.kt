/*
 * Clears a toolbar's title and adds a Spinner to the toolbar; the caller then sets the spinner's
 * entries and selection.
 */
package com.vk.common.view

import android.content.Context
import android.support.v7.widget.Toolbar
import android.widget.ArrayAdapter
import android.widget.Spinner

/**
 * A drop-down of pages in place of a toolbar's title.
 */
class ToolbarSpinnerContainer(context: Context, toolbar: Toolbar) {
    private val spinner = Spinner(context)

    init {
        toolbar.title = null
        toolbar.addView(spinner)
    }

    fun getSpinner() = spinner

    fun setItems(items: List<String>) {
        // A new adapter resets the spinner's selection, so call setSelection after this.
        spinner.adapter = ArrayAdapter(spinner.context, android.R.layout.simple_spinner_dropdown_item, items)
    }

    fun setSelection(position: Int) = spinner.setSelection(position)
}
