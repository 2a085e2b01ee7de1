/*
 * Shows the selected preview size as its text, and opens a list dialog of all the given sizes when
 * tapped. Each size becomes a SizeItem, and its select() records it as selected and puts its
 * width-x-height name into the view. Nothing is selected, and the text stays empty, until some
 * select() is called.
 */
package com.vk.f.a

import android.app.AlertDialog
import android.content.Context
import android.util.Size
import android.widget.ArrayAdapter
import android.widget.TextView

/**
 * The camera's debug panel: shows the chosen preview size; a tap picks another of the camera's sizes.
 */
class CameraDebugView(context: Context, previewSizes: List<Size>) : TextView(context) {
    inner class SizeItem(size: Size) {
        val name = "${size.width}x${size.height}"

        fun select() {
            selected = this
            text = name
        }
    }

    private val items = previewSizes.map { SizeItem(it) }
    var selected: SizeItem? = null
        private set

    init {
        setOnClickListener { showSizePicker() }
    }

    fun sizes(): List<SizeItem> = items

    private fun showSizePicker() {
        val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, items.map { it.name })
        AlertDialog.Builder(context).setAdapter(adapter, ItemClickListener(this, adapter)).show()
    }
}
