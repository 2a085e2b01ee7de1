/*
 * Collapsing artist header that shows the artist name, genres, a blurred image and a play button,
 * filled from the artist section of a sections model. While attached to a window it listens to the
 * sections model and the player model, rebinding on data load and hiding the share item on load
 * failure. As the bar collapses, the play button and genres fade out in proportion to how much of
 * the header is still visible. In compact mode the header starts collapsed, has no back navigation
 * and skips the image, genres and play button setup.
 */
package com.vk.music.artists

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.fragments.FragmentImpl
import com.vk.core.ui.Font
import com.vk.core.util.DrawableUtils
import com.vk.core.util.getDimensionPixelSize
import com.vk.dto.music.Section
import com.vk.extensions.findView
import com.vk.imageloader.transform.BlurTransform
import com.vk.imageloader.view.VKImageView
import com.vk.music.model.PlayerModel
import com.vk.music.sections.MusicSectionsModel
import com.dalsaza.lite.R

@SuppressLint("ViewConstructor")
class MusicArtistHeaderContainer(
    fragment: FragmentImpl,
    private val model: MusicSectionsModel,
    private val compact: Boolean
) : AppBarLayout(fragment.activity) {

    init {
        // Inflates before the property initializers below run, since they look up views in this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.artist_header, this)
    }

    private val headerImage = findView<VKImageView>(R.id.artist_header_iv)
    private val toolbar = findView<Toolbar>(R.id.toolbar)
    private val genresView = findView<TextView>(R.id.audio_artist_header_genres)
    private val backgroundView: View = findView(R.id.artist_header_background)
    private val collapsingLayout =
        findView<CollapsingToolbarLayout>(R.id.cl_toolbar_track_list)
    private var section: Section? = null
    private var playButton: ImageView? = null
    /**
     * Height from the first measure; it stays zero until then, which disables the fade in the
     * offset listener.
     */
    private var headerHeight = 0
    private var menuItem: MenuItem? = null

    private val playIcon: Drawable = DrawableUtils.tint(context, 2131232018, 2131099699)

    private val playerListener = object : PlayerModel.Listener.Adapter {
        override fun onStateChanged(model: PlayerModel) {
            playButton?.setImageDrawable(playIcon)
        }

        override fun onTrackChanged(model: PlayerModel) {
            playButton?.setImageDrawable(playIcon)
        }

        // Only resets the icon once a section has been bound.
        override fun onPlaylistChanged(model: PlayerModel) {
            section?.let { playButton?.setImageDrawable(playIcon) }
        }
    }

    private val sectionsListener = object : MusicSectionsModel.Listener {
        override fun onDataLoaded(model: MusicSectionsModel) {
            bindSection()
        }

        override fun onMoreDataLoaded(model: MusicSectionsModel) = Unit
        override fun onMoreDataLoadingFailed(model: MusicSectionsModel, error: VKApiExecutionException) = Unit
        // Hides share on failure; the next successful bind shows it again.
        override fun onDataLoadingFailed(model: MusicSectionsModel, error: VKApiExecutionException) {
            menuItem?.isVisible = false
        }
    }

    init {
        if (!compact) {
            toolbar.setNavigationIcon(ContextCompat.getDrawable(toolbar.context, R.drawable.ic_back_outline_28))
            toolbar.setNavigationOnClickListener { fragment.activity?.onBackPressed() }
        }
        toolbar.menu.add(R.string.share).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            setOnMenuItemClickListener {
                section?.artist?.let { ShareUtils.share(toolbar.context, it) }
                return@setOnMenuItemClickListener true
            }
            // Share stays hidden until bindSection finds an artist section.
            isVisible = false
            menuItem = this
        }
        playButton = findView<ImageView>(R.id.artist_header_play).apply {
            // Does nothing until a section is bound.
            setOnClickListener { section?.let { model.play(it, null, false) } }
        }
        collapsingLayout.setScrimAnimationDuration(300L)
        collapsingLayout.setExpandedTitleTypeface(Font.titleTypeface())
        if (compact) {
            setExpanded(false, false)
        }
        addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout?, i: Int) {
                if (headerHeight > 0) {
                    // offset is the part of the header still visible; with headerHeight 600, i =
                    // -300 and height 600, the alpha is 0.5.
                    val offset = headerHeight + i
                    val alpha = offset / height.toFloat()
                    playButton?.alpha = alpha
                    genresView?.alpha = alpha
                }
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        model.addListener(sectionsListener)
        model.playerModel.addListener(playerListener)
        // Binds right away so that data loaded before attach is shown without waiting for the next
        // load event.
        bindSection()
    }

    private fun bindSection() {
        // singleOrNull yields nothing when there are zero or several artist sections, leaving the
        // header unchanged.
        model.sections?.singleOrNull { it.type == Section.Type.artist }?.let {
            menuItem?.isVisible = true
            val genres = it.artist?.genres?.joinToString { genre -> genre.name } ?: ""
            // Uses a separate bottom title margin when there are no genres to show under the
            // title.
            val bottomMargin =
                if (genres.isEmpty()) R.dimen.toolbar_expanded_empty_bottom_padding else R.dimen.toolbar_expanded_bottom_padding
            collapsingLayout.expandedTitleMarginBottom = collapsingLayout.context.getDimensionPixelSize(bottomMargin)
            section = it
            collapsingLayout.title = it.artist?.name
            playButton?.setImageDrawable(playIcon)
            if (!compact) {
                playButton?.visibility = View.VISIBLE
                // Blur is set as a postprocessor for the loaded image; without an image the
                // background gets the plain blur color instead.
                if (it.artist?.hasImage() == true) {
                    headerImage.setPostprocessor(
                        BlurTransform(
                            50,
                            ContextCompat.getColor(
                                context,
                                R.color.music_artists_header_background_blur
                            )
                        )
                    )
                } else {
                    backgroundView.background = ContextCompat.getDrawable(context, R.color.music_artists_header_background_blur)
                }
                // Picks the image by the view's width at bind time; nothing is loaded if no url
                // results.
                it.artist?.image
                    ?.getImageByWidth(headerImage.width)
                    ?.url
                    ?.let { headerImage.load(it) }
                genresView.text = genres
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (headerHeight == 0) {
            headerHeight = measuredHeight
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes both listeners registered on attach, so the models keep no reference to a
        // detached header.
        model.removeListener(sectionsListener)
        model.playerModel.removeListener(playerListener)
    }
}
