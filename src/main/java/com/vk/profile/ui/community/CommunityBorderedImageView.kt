/*
 * Draws a border drawable over the photo and a ring around it. setStoryContainer rings the photo
 * only when its container has entries, and clearStoryContainer removes the ring; both record the
 * container. The ring is a rounding border on the image hierarchy.
 */
package com.vk.profile.ui.community

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import com.facebook.drawee.generic.RoundingParams
import com.vk.dto.stories.model.StoriesContainer
import com.vk.imageloader.view.VKImageView

/**
 * A community's photo with a border over it, ringed while the community has stories.
 */
class CommunityBorderedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VKImageView(context, attrs) {
    var storyContainer: StoriesContainer? = null
        private set

    fun setBorderRes(res: Int) {
        // The overlay is drawn above the image, so the border sits over the photo.
        hierarchy.setOverlayImage(ContextCompat.getDrawable(context, res))
    }

    fun setStoryContainer(container: StoriesContainer) {
        storyContainer = container
        // A container without entries is still kept, but its ring is transparent.
        setRing(if (container.hasEntries()) STORY_RING_COLOR else Color.TRANSPARENT)
    }

    fun clearStoryContainer() {
        storyContainer = null
        setRing(Color.TRANSPARENT)
    }

    private fun setRing(color: Int) {
        // Keeps any rounding already set, or else uses a circle. The width is 2 dp converted to
        // pixels, for example 6 px at density 3.
        val rounding = hierarchy.roundingParams ?: RoundingParams.asCircle()
        hierarchy.roundingParams = rounding.setBorder(color, resources.displayMetrics.density * 2)
    }

    companion object {
        private val STORY_RING_COLOR = Color.rgb(0x4a, 0x76, 0xa8)
    }
}
