package com.vk.extensions

import android.view.View

object ViewExt {
    @JvmStatic
    fun <T : View> find(view: View, id: Int): T? = view.findViewById(id)
}

fun View.findView(id: Int): View? = findViewById(id)
