package com.vk.core.extensions

import android.view.View

fun View.setPaddingTop(top: Int) = setPadding(paddingLeft, top, paddingRight, paddingBottom)
