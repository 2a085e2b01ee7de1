/*
 * Picks and fills the community header for a CommunityPresenter. from chooses the themed variant
 * when cover type 0 is set and the presenter has a cover model, and the wide one otherwise, then
 * wires in the presenter. bind adds the status line and the cover image to the base header.
 * bindActionButtons orders the buttons from the community's state.
 */
package com.vk.profile.ui.header

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.dalsaza.lite.api.ExtendedUserProfile
import com.vk.imageloader.view.VKImageView
import com.vk.profile.presenter.CommunityPresenter
import com.vk.profile.ui.BaseProfileFragment
import com.vk.profile.utils.CommunityExt
import com.vk.profile.utils.buildTitle

/**
 * The list-item community header: themed over a live cover, or wide over the community's banner.
 */
abstract class CommunityHeaderViewOld(context: Context) : BaseHeaderView(context) {
    val infoFrame: View = findViewById(R.id.community_info_frame)!!
    /**
     * from sets this. Because the property is lateinit, calling refresh before it is set throws.
     */
    lateinit var presenter: CommunityPresenter

    override val avatarStub = R.drawable.ic_avatar_community
    override val avatarPlaceholder = R.drawable.community_placeholder
    override val avatarPlaceholderInCircle = R.drawable.community_placeholder_in_circle

    override fun refresh() {
        // A null profile from the presenter leaves the header as it is.
        presenter.getProfile()?.let { bind(it) }
    }

    /**
     * Expects an ExtendedCommunityProfile, because the cover is read through a cast; the layout
     * must hold community_secondary.
     */
    override fun bind(profile: ExtendedUserProfile) {
        super.bind(profile)
        findViewById<TextView>(R.id.community_secondary)!!.text = profile.status
        (groupCover as? VKImageView)?.load((profile as ExtendedCommunityProfile).cover?.getImageUrl(0))
    }

    /** Message (when the community takes messages), the call-to-action, then joining or the member's options. */
    override fun bindActionButtons(profile: ExtendedUserProfile) {
        val community = profile as ExtendedCommunityProfile
        val buttons = ArrayList<HeaderButton>()
        if (community.isOnline) buttons += HeaderButton(this, R.string.profile_write, "message")
        // A call-to-action whose type is -1 adds no button.
        community.callToAction?.let { if (it.getType() != -1) buttons += HeaderButton(this, it.buildTitle(), "call_to_action") }
        // When CommunityExt.hasAction holds (badgeCount 0 or 5), the last button is a primary
        // join; otherwise it is a secondary options button whose title ends in the dropdown arrow.
        buttons += if (CommunityExt.hasAction(profile as ExtendedCommunityProfile)) {
            HeaderButton(this, R.string.subscribe, "join")
        } else {
            HeaderButton(this, SpannableStringBuilder(context.getString(R.string.options)).append(' ').append(createDropdownArrow()), "options").apply { setPrimary(false) }
        }
        setButtons(buttons)
    }

    /** A header whose toolbar fades in as it scrolls away. */
    interface OldHeaderMarker

    companion object {
        fun from(context: Context, presenter: CommunityPresenter): CommunityHeaderViewOld {
            val view = if (BaseProfileFragment.coverType == 0 && presenter.getCoverModel() != null) {
                ThemedCommunityHeaderView(context)
            } else {
                OldWideCommunityHeaderView(context)
            }
            view.presenter = presenter
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return view
        }
    }
}
