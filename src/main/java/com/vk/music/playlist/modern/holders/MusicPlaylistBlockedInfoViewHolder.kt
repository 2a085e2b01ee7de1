/*
 * Shows a notice for a blocked playlist: cover, title, subtitle and an optional action button that
 * opens the restriction's link. On phones the item fills its parent in portrait and wraps its
 * content in landscape. The height is set once in init from the current configuration and is then
 * updated through the provider's config-change callbacks. The holder is registered with the
 * provider only while its view is attached, so a detached holder gets no callbacks.
 */
package com.vk.music.playlist.modern.holders

import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.util.Screen
import com.vk.dto.music.MusicDynamicRestriction
import com.vk.extensions.findView
import com.vk.extensions.makeVisible
import com.vk.imageloader.view.VKImageView
import com.vk.music.ui.common.MusicViewHolder
import com.dalsaza.lite.R

class MusicPlaylistBlockedInfoViewHolder(parent: ViewGroup, private val onConfigChangedProvider: OnConfigChangedProvider) :
    MusicViewHolder<MusicDynamicRestriction>(R.layout.music_playlist_blocked_info, parent),
    OnConfigChangedListener,
    View.OnAttachStateChangeListener {

    //region Views
    private val coverImage: VKImageView = itemView.findView(R.id.collection_cover) as VKImageView
    private val titleView: TextView = itemView.findView(R.id.collection_title_view) as TextView
    private val subtitleView: TextView = itemView.findView(R.id.collection_subtitle) as TextView
    private val actionView: TextView = itemView.findView(R.id.collection_action_button) as TextView
    //endregion


    init {
        itemView.addOnAttachStateChangeListener(this)

        // The current configuration is applied right away, so the first height already matches the
        // orientation before any change event comes in.
        ctx.resources.configuration.apply(this::onConfigurationChanged)
    }


    override fun onConfigurationChanged(newConfig: Configuration?) {
        // On tablets the layout's own height is kept. The checks below ignore newConfig and read
        // orientation from ctx.
        if (Screen.isTablet(ctx)) return

        itemView.apply {
            // The height only switches between MATCH_PARENT and WRAP_CONTENT. A fixed pixel height
            // from the layout is left alone in either orientation.
            if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT && Screen.isLandscape(ctx)) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                requestLayout()
            } else if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT && Screen.isPortrait(ctx)) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                requestLayout()
            }
        }
    }


    override fun bind(item: MusicDynamicRestriction) {
        item.apply {
            coverImage.also {
                // Before the first layout pass the cover width is 0, so 72 dp is used to pick the
                // image size. If no matching image or URL is found, nothing is loaded.
                image
                    .getImageByWidth(if (it.width == 0) Screen.dp(72) else it.width)
                    ?.url
                    ?.also(it::load)
            }

            titleView.text = title
            subtitleView.text = subtitle

            // The button is shown only when both the text and the URL are non-empty. Otherwise the
            // elvis branch hides it, so text or a listener from an earlier bind stays out of
            // sight.
            actionView.takeIf { !TextUtils.isEmpty(buttonText) && !TextUtils.isEmpty(buttonUrl) }
                ?.also {
                    it.text = buttonText
                    it.setOnClickListener(BlockedInfoLinkClickListener(this))
                }
                ?.also {
                    it.makeVisible(true)
                }
                ?: actionView.makeVisible(false)
        }
    }


    override fun onViewAttachedToWindow(v: View) {
        onConfigChangedProvider.addListener(this)
    }


    override fun onViewDetachedFromWindow(v: View) {
        onConfigChangedProvider.removeListener(this)
    }
}
