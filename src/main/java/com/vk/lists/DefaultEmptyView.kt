/*
 * Stacks an image above a text in a centred vertical layout, and sets each from a resource id;
 * both stay empty until set.
 */
package com.vk.lists

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * What a list shows when it has no items: an image above a text.
 */
class DefaultEmptyView(context: Context) : LinearLayout(context) {
    private val imageView = ImageView(context)
    private val textView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Centres each line of the text when it wraps.
        textView.gravity = Gravity.CENTER
        addView(imageView)
        addView(textView)
    }

    fun setImage(resId: Int) = imageView.setImageResource(resId)

    fun setText(resId: Int) = textView.setText(resId)
}
