/*
 * A frame layout that fills its parent in both dimensions from construction on. The pagination
 * view below uses it as its progress view.
 */
package com.vk.music.playlist.modern

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

class ContentFrameLayout(context: Context?, attrs: AttributeSet?) : FrameLayout(context!!, attrs) {

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
