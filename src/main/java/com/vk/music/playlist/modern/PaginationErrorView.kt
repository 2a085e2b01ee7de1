/*
 * The error view for paginated lists. It inflates the music pagination error layout and sets
 * itself, when built, to wrap its width, fill its height and sit centered.
 */
package com.vk.music.playlist.modern

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vk.lists.DefaultErrorView
import com.dalsaza.lite.R

class PaginationErrorView(context: Context?) : DefaultErrorView(context) {

    init {
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER)
    }

    override fun getLayoutId(): Int = R.layout.music_pagination_error_view
}
