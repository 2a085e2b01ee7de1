/*
 * Wraps a PopupWindow that holds a vertical RecyclerView over the given adapter, sized to its
 * content, and shows it below an anchor.
 */
package com.vk.core.dialogs.actionspopup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * The window of an [ActionsPopup]: its list below an anchor view.
 */
class PopupWindowImplementation(context: Context, adapter: RecyclerView.Adapter<*>) {
    val window = PopupWindow(RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        this.adapter = adapter
    }, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
        setBackgroundDrawable(ColorDrawable(-1))
    }

    fun doShowAsDropDown(anchor: View) = window.showAsDropDown(anchor)

    fun dismiss() = window.dismiss()
}
