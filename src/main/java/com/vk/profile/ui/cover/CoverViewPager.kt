/*
 * A ViewPager over a CommunityCoverModel's slides. setOrUpdateModel builds an adapter for the
 * model; each page is a picture with a video surface, tagged with its position, and the shown page
 * is found again by that tag. While the pager is not paused, page changes write the index back
 * into the model. pause and resume hide and show the current page's video surface. Every touch
 * reaches a tap detector before the pager, and isEnabling false swallows touches entirely.
 */
package com.vk.profile.ui.cover

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.drawee.drawable.ScalingUtils
import com.vk.imageloader.view.VKImageView
import com.vk.profile.data.cover.model.CommunityCoverModel

/**
 * The pages of a live cover. A tap goes to the tap listener; a fullscreen pager takes touches only once enabled.
 */
class CoverViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var model: CommunityCoverModel? = null
    private var tapListener: (() -> Unit)? = null
    private var fullScreen = false
    /**
     * setFullScreen(true) clears this. While it is false, dispatchTouchEvent consumes every touch
     * without acting on it.
     */
    var isEnabling = true
    var isPaused = false
        private set
    val viewsPinnedToBottom = ArrayList<View>()
    val viewsPinnedToTop = ArrayList<View>()

    /**
     * onSingleTapUp fires the listener for any single tap, while swipes still reach the pager as
     * usual.
     */
    private val taps = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            tapListener?.invoke()
            return true
        }
    })

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // A paused pager does not overwrite the index, so moving it leaves the slide
                // chosen by the playing pager unchanged.
                if (!isPaused) model?.setCurrentIndex(position)
            }
        })
    }

    fun setOrUpdateModel(model: CommunityCoverModel?) {
        // With the same model and an adapter already set, nothing is rebuilt and the current page
        // is kept. A null model removes the adapter.
        if (this.model === model && adapter != null) return
        this.model = model
        adapter = model?.let { CoverAdapter(it) }
        model?.let { setCurrentItem(it.getCurrentIndex(), false) }
    }

    fun hasModel(model: CommunityCoverModel) = this.model === model

    fun setTapListener(listener: (() -> Unit)?) {
        tapListener = listener
    }

    /** A fullscreen pager fits whole slides and ignores touches until enabled. */
    fun setFullScreen(fullScreen: Boolean) {
        // The scale type is chosen when a page is created, so only pages made after this call use
        // the new setting.
        this.fullScreen = fullScreen
        isEnabling = !fullScreen
    }

    fun pause() {
        isPaused = true
        // Only the current page's surface changes. If no page exists for the current index,
        // nothing happens.
        getCurrentViewItem()?.getVideoTextureView()?.visibility = View.INVISIBLE
    }

    fun resume() {
        isPaused = false
        getCurrentViewItem()?.getVideoTextureView()?.visibility = View.VISIBLE
    }

    /**
     * Pages are tagged with their boxed position, and findViewWithTag matches by equals, so the
     * Int finds its page.
     */
    fun getCurrentViewItem(): CoverItemView? = findViewWithTag(currentItem)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Returning true claims the touch, so nothing below the pager gets it either.
        if (!isEnabling) return true
        taps.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /** One slide: its picture, with the surface its video plays on. */
    class CoverItemView(context: Context) : FrameLayout(context) {
        val image = VKImageView(context)
        private val texture = TextureView(context)

        init {
            addView(image)
            // The surface is added after the picture, so it is drawn over it.
            addView(texture)
        }

        fun getVideoTextureView() = texture
    }

    private inner class CoverAdapter(private val model: CommunityCoverModel) : PagerAdapter() {
        override fun getCount() = model.getItems().size

        /**
         * instantiateItem returns the page view itself, so identity is the test.
         */
        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = CoverItemView(container.context)
            item.tag = position
            // Fullscreen pages fit the whole slide, and other pages crop to fill the pager.
            item.image.hierarchy.actualImageScaleType = if (fullScreen) ScalingUtils.ScaleType.FIT_CENTER else ScalingUtils.ScaleType.CENTER_CROP
            item.image.load(model.getItems()[position].url)
            container.addView(item)
            return item
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}
