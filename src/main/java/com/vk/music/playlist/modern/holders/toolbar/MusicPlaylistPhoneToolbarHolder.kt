/*
 * Builds the playlist app bar in code. The header scrolls away until it is collapsed, the toolbar
 * below it stays, and a TitleMotionHelper fades the toolbar's title in over the last titleOffset
 * of the collapse. setTitle writes both titles, and window insets go to
 * PhoneToolbarInsetsListener.
 */
package com.vk.music.playlist.modern.holders.toolbar

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewCompat
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.util.Screen
import com.vk.music.playlist.modern.holders.ForegroundImageStyler
import com.vk.music.view.ThumbsImageView

/**
 * The playlist screen's app bar on phones: a header with the cover and title that collapses under a toolbar, whose
 * own title fades in as the header leaves. Pads itself below the status bar.
 */
class MusicPlaylistPhoneToolbarHolder(context: Context) {

    /** Fades a view in over the last [offset] pixels of the app bar's collapse. */
    class TitleMotionHelper(private val appBar: AppBarLayout) {
        private var listener: AppBarLayout.OnOffsetChangedListener? = null

        fun bind(view: View, offset: Int) {
            // One listener per helper: binding again removes the earlier listener.
            listener?.let { appBar.removeOnOffsetChangedListener(it) }
            listener = AppBarLayout.OnOffsetChangedListener { bar, verticalOffset ->
                val left = bar.totalScrollRange + verticalOffset
                // Example: with a range of 300 and an offset of 48, a verticalOffset of -276
                // leaves 24 and gives alpha 0.5; at -300 alpha is 1. An offset of 0 keeps the view
                // transparent and never divides.
                view.alpha = if (left >= offset) 0f else 1f - left / offset.toFloat()
            }.also { appBar.addOnOffsetChangedListener(it) }
        }
    }

    val appBar = AppBarLayout(context)
    val cover = ThumbsImageView(context).also(ForegroundImageStyler)
    val titleView = TextView(context)
    val header = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(cover, Screen.dp(160), Screen.dp(160))
        addView(titleView)
    }
    val collapsedTitleView = TextView(context).also(TransparentTitleSetter)
    val toolbar = Toolbar(context).apply { addView(collapsedTitleView) }
    val titleOffset = Screen.dp(48)
    val motionHelper = TitleMotionHelper(appBar)
    var statusBarInset = 0

    init {
        appBar.addView(header, AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, AppBarLayout.LayoutParams.WRAP_CONTENT).apply {
            // The toolbar gets no flags, so it stays in place while the header exits.
            scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        })
        appBar.addView(toolbar)
        motionHelper.bind(collapsedTitleView, titleOffset)
        ViewCompat.setOnApplyWindowInsetsListener(appBar, PhoneToolbarInsetsListener(this))
    }

    fun setTitle(title: String?) {
        titleView.text = title
        collapsedTitleView.text = title
    }
}
