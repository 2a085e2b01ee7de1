/*
 * Holds a live cover's slides and the index of the shown slide, which any attached pager shares.
 * attachPager hands the model to a pager, jumps it to the stored index and lets it play. A playing
 * pager writes its page changes back into currentIndex, so a later attachPager on another pager
 * opens on the same slide. prepareFullscreen first reads the index from the pager attached now.
 * Two Validators bit sets hold the playback and visibility switches.
 */
package com.vk.profile.data.cover.model

import android.content.Context
import com.dalsaza.lite.api.ExtendedCommunityProfile.LiveCover
import com.vk.profile.ui.cover.CoverViewPager

/**
 * A community's live cover: its slides, the one shown, and the pager it plays in. The header's pager and the
 * fullscreen one take turns: attachPager moves the cover to a pager at the current slide.
 */
class CommunityCoverModel(private val items: List<LiveCover>) {
    private var currentIndex = 0
    private var pager: CoverViewPager? = null
    private val playbackValidators = Validators()
    private val visibilityValidators = Validators()
    var isOpened = false
        private set

    fun getItems() = items

    fun getCurrentIndex() = currentIndex

    fun setCurrentIndex(index: Int) {
        currentIndex = index
    }

    fun getPager() = pager

    fun getPlaybackValidators() = playbackValidators

    fun getVisibilityValidators() = visibilityValidators

    /** The switches the list turns as the cover scrolls in and out of sight. */
    fun getAutoPlayAdapter() = visibilityValidators

    /**
     * The order matters. The model is set first so the pager has pages, then the stored slide is
     * selected without animation. Last, resume clears the pause so that page changes update
     * currentIndex again.
     */
    fun attachPager(pager: CoverViewPager) {
        this.pager = pager
        pager.setOrUpdateModel(this)
        pager.setCurrentItem(currentIndex, false)
        pager.resume()
    }

    fun attach(pager: CoverViewPager) = attachPager(pager)

    /** Shows the current slide in the pager; a bound pager holds it still while another one plays. */
    fun bindPager(pager: CoverViewPager, bound: Boolean) {
        // The pager is not stored here. A paused pager leaves currentIndex alone while it is
        // moved.
        pager.setCurrentItem(currentIndex, false)
        if (bound) pager.pause() else pager.resume()
    }

    /** Takes the slide from the pager that shows it now, so the fullscreen pager opens on it. */
    fun prepareFullscreen() {
        // With no pager attached, the index stays as it is.
        pager?.let { currentIndex = it.currentItem }
    }

    fun onOpen(context: Context) {
        isOpened = true
    }

    fun onClose(context: Context) {
        isOpened = false
    }

    /** Numbered switches (0 the list, 2 the fullscreen dialog) that together allow a thing. */
    class Validators {
        /**
         * Bit i set means switch i is on. For example, setEnabled(0, true) and setEnabled(2, true)
         * give 0b101 = 5. Turning 0 off then leaves 4, so anyEnabled is still true.
         */
        private var flags = 0

        /**
         * The shift count is taken modulo 32, so index 32 reads the same bit as index 0.
         */
        fun isEnabled(index: Int) = flags and (1 shl index) != 0

        fun setEnabled(index: Int, enabled: Boolean) {
            flags = if (enabled) flags or (1 shl index) else flags and (1 shl index).inv()
        }

        fun anyEnabled() = flags != 0
    }
}
