/*
 * Drives a community screen's collapsing toolbar from the scrolling of its list. Each scroll,
 * unless the effect is off or locked, goes to a header listener that setHeaderView picks by header
 * type. The fading listener fades the overlay, title and toolbar in over a short scroll range. The
 * sliding listener ties the overlay to the cover's position. Both listeners move the title toward
 * the profile name and refresh contentView's clip bounds. With the effect off, contentView sits
 * below an opaque toolbar.
 */
package com.vk.profile.ui.community

import android.graphics.ColorFilter
import android.graphics.Rect
import android.support.annotation.Keep
import android.support.v4.util.SparseArrayCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.util.Screen
import com.vk.extensions.ViewExt
import com.vk.extensions.runOnLayout
import com.vk.profile.ui.header.BaseHeaderView
import com.vk.profile.ui.header.CommunityHeaderView.HeaderMarker
import com.vk.profile.ui.header.CommunityHeaderViewOld.OldHeaderMarker
import com.dalsaza.lite.R
import com.dalsaza.lite.ViewUtils
import com.dalsaza.lite.ui.e.TransitionFadeDrawable

class CommunityParallax(val toolbar: Toolbar, private val backgroundView: View?, val contentView: View,
                        private val listView: RecyclerView, private val useNavigationIcon: Boolean) {
    private var headerView: BaseHeaderView? = null
    private val colorFilters: SparseArrayCompat<ColorFilter> = SparseArrayCompat()
    private var toolbarColor: Int = -0x1
    private var iconColor: Int = -0x1
    private val fadeDrawables = arrayOfNulls<TransitionFadeDrawable>(2)
    private var titleView: TextView? = null
    /**
     * While this is true, scrolls and refreshParallax leave the header, title and toolbar as they
     * are.
     */
    private var locked: Boolean = false
    private val clipRect = Rect()
    private var headerListener: HeaderScrollListener? = null
    private var parallaxEnabled = true

    val toolbarBackgroundAndTitleAlpha: Float
        @Keep
        get() = toolbar.background.alpha / 255f

    /**
     * dx and dy are ignored, so refreshParallax can replay this listener with zeros.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
            if (!isParallaxEnabled() || isLocked()) return
            headerView?.let { headerListener?.onHeaderScrolled(it) }
        }
    }

    init {
        // mutate() gives this icon, the overflow icon and the background their own drawable state.
        // Tinting and alpha changes made here then stay out of other users of the same drawables.
        fadeDrawables[0] = TransitionFadeDrawable(toolbar.resources.getDrawable(R.drawable.ic_arrow_back_24).mutate(), toolbarColor, -0x1, colorFilters)
        fadeDrawables[1] = TransitionFadeDrawable(toolbar.overflowIcon!!.mutate(), toolbarColor, -0x1, colorFilters)
        iconColor = ViewUtils.resolveColor(toolbar.context, android.R.attr.textColorPrimary)
        toolbarColor = ViewUtils.resolveColor(toolbar.context, R.attr.header_background)
        if (useNavigationIcon) {
            toolbar.navigationIcon = fadeDrawables[0]
        }
        toolbar.overflowIcon = fadeDrawables[1]
        titleView = toolbar.findViewById(R.id.title)
        toolbar.background = toolbar.background.mutate()
        listView.addOnScrollListener(scrollListener)
        ViewExt.addLayoutCallback(listView) {
            updateClipBounds()
        }
    }

    /**
     * Clips contentView to the area below the toolbar once the cover has scrolled past it with the
     * effect on, and to the whole view otherwise. For example, a cover bottom of 300 and a toolbar
     * bottom of 80 give an offset of 220. A header top of -250 gives a scrollTop of 250, which is
     * greater than 220, so the clip starts at 80.
     */
    private fun updateClipBounds() {
        headerView?.let {
            val coverView = it.groupCover ?: return
            val offset = coverView.bottom - toolbar.bottom
            val scrollTop = -it.top
            if (scrollTop > offset && parallaxEnabled) {
                clipRect.top = toolbar.bottom
                clipRect.bottom = contentView.measuredHeight
                clipRect.right = contentView.measuredWidth
                clipRect.left = 0
                contentView.clipBounds = clipRect
            } else {
                clipRect.top = 0
                clipRect.bottom = contentView.measuredHeight
                clipRect.right = contentView.measuredWidth
                clipRect.left = 0
                contentView.clipBounds = clipRect
            }
        }
    }

    fun applyAlpha(alpha: Float) {
        headerView?.overlay?.alpha = alpha
        titleView?.alpha = alpha
        setToolbarAlpha((alpha * 255).toInt())
    }

    fun setHeaderView(headerView: BaseHeaderView?) {
        this.headerView = headerView
        if (headerView != null) {
            // Marker header types get the fading behaviour and all other headers get the sliding
            // one. A null header keeps the previous listener.
            headerListener = if (headerView is HeaderMarker || headerView is OldHeaderMarker) {
                FadingHeaderListener()
            } else {
                SlidingHeaderListener()
            }
        }
        setParallaxEnabled(headerView?.hasParallax ?: false)
    }

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    fun isLocked(): Boolean {
        return locked
    }

    fun getHeaderListener(): HeaderScrollListener? {
        return headerListener
    }

    fun setParallaxEnabled(enabled: Boolean) {
        toolbar.runOnLayout {
            // When the effect is off, the content starts below the toolbar. When it is on, the
            // content starts at the top and scrolls beneath the toolbar.
            val toolbarOffset = if (enabled) 0 else toolbar.bottom
            val lp = contentView.layoutParams as ViewGroup.MarginLayoutParams
            if (lp.topMargin != toolbarOffset) {
                lp.topMargin = toolbarOffset
                contentView.requestLayout()
            }
        }
        parallaxEnabled = enabled
        updateClipBounds()
        refreshParallax()
    }

    fun isParallaxEnabled(): Boolean {
        return parallaxEnabled
    }

    fun hideToolbar() {
        toolbar.visibility = View.INVISIBLE
    }

    fun showToolbar() {
        toolbar.visibility = View.VISIBLE
    }

    /**
     * With the effect on, this replays a zero scroll so the listener redraws for the current
     * position. With it off, it hides the overlay and shows the title in place over an opaque
     * toolbar.
     */
    fun refreshParallax() {
        if (locked) return
        if (parallaxEnabled) {
            scrollListener.onScrolled(listView, 0, 0)
        } else {
            headerView?.overlay?.visibility = View.GONE
            headerView?.overlay?.alpha = 0f
            titleView?.alpha = 1f
            titleView?.translationY = 0f
            setToolbarAlpha(255)
        }
    }

    fun reapplyParallax() {
        setParallaxEnabled(parallaxEnabled)
    }

    @Keep
    fun setToolbarAlpha(alpha: Int) {
        toolbar.background.alpha = alpha
        backgroundView?.run { setAlpha(alpha / 255f) }
    }

    interface HeaderScrollListener {
        fun onHeaderScrolled(headerView: BaseHeaderView)
    }

    inner class FadingHeaderListener : HeaderScrollListener {
        private var coverView: View? = null

        override fun onHeaderScrolled(headerView: BaseHeaderView) {
            headerView.parent ?: return
            headerView.groupCover ?: return
            run {
                // The cover frame is looked up once and cached for later scrolls.
                if (this.coverView == null) this.coverView = headerView.findViewById(R.id.cover_frame)
                val scrollTop = -headerView.top
                val top = this.coverView?.top ?: 0
                // The fade ends 16dp before the cover's top reaches the toolbar bottom and starts
                // 20dp earlier. For example, a cover top of 400, a toolbar bottom of 168, 16dp =
                // 48 and 20dp = 60 give end 184 and start 124. A scrollTop of 154 then gives alpha
                // 0.5, and any scrollTop past 184 clamps to 1.
                val end = top - Screen.dp(16) - toolbar.bottom
                val start = end - Screen.dp(20)
                // The scrollTop > 0 test keeps everything hidden at rest, even when start is
                // negative.
                if (scrollTop > start && scrollTop > 0) {
                    val o = (scrollTop - start).toFloat() / (end - start)
                    val alpha = if (o > 1) 1f else o
                    headerView.overlay?.alpha = alpha
                    headerView.overlay?.visibility = View.VISIBLE
                    titleView?.alpha = alpha
                    setToolbarAlpha((255 * alpha).toInt())
                } else {
                    headerView.overlay?.alpha = 0f
                    headerView.overlay?.visibility = View.INVISIBLE
                    titleView?.alpha = 0f
                    setToolbarAlpha(0)
                }
                val nameTop = headerView.profileName.top
                val nameDetailsTop = (headerView.profileName.parent as View).top
                val photoFrameTop = (headerView.profileName.parent.parent as View).top
                val headerTop = (headerView.profileName.parent.parent.parent as View).top
                // This is the bottom of the title when it is centered in the toolbar: a height of
                // 168 and a title height of 60 give 114.
                val extraOffset = toolbar.height - (toolbar.height - (titleView?.height ?: 0)) / 2
                titleView?.run {
                    // The value is the name's top in the list minus the title's centered top. The
                    // title follows the name down and rests at 0 once the name reaches it. For
                    // example, a toolbar bottom of 168, extraOffset 114 and a name at 300 give
                    // 246.
                    translationY = Math.max(0, extraOffset - toolbar.bottom + (nameTop + nameDetailsTop + photoFrameTop + headerTop - scrollTop)).toFloat()
                }

                updateClipBounds()
            }
        }
    }

    /**
     * Ties the overlay alpha to how far the cover has scrolled behind the toolbar. The toolbar
     * stays clear until the cover passes it, then turns opaque.
     */
    inner class SlidingHeaderListener : HeaderScrollListener {
        override fun onHeaderScrolled(headerView: BaseHeaderView) {
            headerView.parent ?: return
            headerView.groupCover ?: return
            run {
                val scrollTop = -headerView.top
                val offset = headerView.groupCover!!.bottom - toolbar.bottom
                updateClipBounds()
                if (scrollTop > offset) {
                    headerView.overlay?.visibility = View.GONE
                    setToolbarAlpha(255)
                } else {
                    headerView.overlay?.visibility = View.VISIBLE
                    // This equals scrollTop / offset, so an offset of 200 and a scrollTop of 50
                    // give 0.25.
                    headerView.overlay?.alpha = 1.0f - (offset - scrollTop).toFloat() / offset.toFloat()
                    setToolbarAlpha(0)
                }
                titleView?.alpha = 1f
                val nameTop = headerView.profileName.top
                val nameDetailsTop = (headerView.profileName.parent as View).top
                val photoFrameTop = (headerView.profileName.parent.parent as View).top
                val extraOffset = toolbar.height - (toolbar.height - (titleView?.height ?: 0)) / 2
                titleView?.run {
                    // Does the same title tracking as the fading listener but sums one ancestor
                    // fewer.
                    translationY = Math.max(0, extraOffset - toolbar.bottom + (nameTop + nameDetailsTop + photoFrameTop - scrollTop)).toFloat()
                }
            }
        }
    }

}
