package com.vk.extensions

import android.view.View

object ViewExt {
    @JvmStatic
    fun setOnClick(view: View, listener: View.OnClickListener) = view.setOnClickListener(listener)
}
