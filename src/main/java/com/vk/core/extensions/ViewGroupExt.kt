package com.vk.core.extensions

import android.support.v4.view.ViewCompat
import android.view.View

object ViewGroupExt {
    fun setOnClick(view: View, action: (View) -> Unit) = view.setOnClickListener(action)

    fun setPaddingStart(view: View, start: Int) =
            ViewCompat.setPaddingRelative(view, start, view.paddingTop, ViewCompat.getPaddingEnd(view), view.paddingBottom)
}
