/*
 * Builds the community profile header. The companion's create picks a cover-pager, plain or wide
 * subclass from BaseProfileFragment.headerType and whether the presenter has a cover model, then
 * gives it full width. bindCover fills groupCover in one of two ways: it hands the presenter's
 * cover model to a CoverViewPager whose tap opens a CoverDialog, or it loads the profile's banner
 * image and toggles parallax and the scrim. bindActionButtons turns the community's state fields
 * into an ordered list of HeaderButton values and passes it to setButtons.
 */
package com.vk.profile.ui.header

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.vk.core.util.TimeUtils
import com.vk.core.util.toActivity
import com.vk.extensions.runOnLayout
import com.vk.imageloader.view.VKImageView
import com.vk.profile.presenter.CommunityPresenter
import com.vk.profile.ui.BaseProfileFragment
import com.vk.profile.ui.community.CommunityBorderedImageView
import com.vk.profile.ui.cover.CoverDialog
import com.vk.profile.ui.cover.CoverViewPager
import com.vk.profile.utils.buildTitle
import com.vk.profile.utils.canJoin
import com.vk.profile.utils.isBanned
import com.vk.profile.utils.isJoinRestricted
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.dalsaza.lite.api.ExtendedUserProfile
import com.dalsaza.lite.auth.VKAccountManager

abstract class CommunityHeaderView: BaseHeaderView {

    /**
     * Initialized during construction after the superclass constructor, so R.id.profile_photo must
     * already be in the inflated layout or the !! throws.
     */
    val communityPhoto: CommunityBorderedImageView = findViewById(R.id.profile_photo)!!

    override val avatarStub = R.drawable.ic_avatar_community
    override val avatarPlaceholder = R.drawable.community_placeholder
    override val avatarPlaceholderInCircle = R.drawable.community_placeholder_in_circle

    /**
     * Passed to CoverDialog when the cover dialog is built.
     */
    val infoFrame = findViewById<View>(R.id.community_info_frame)
    val secondaryLabel = findViewById<TextView>(R.id.community_secondary)

    constructor(context: Context) : super(context)

    class PlainCommunityHeaderView : CommunityHeaderView {

        override fun getLayoutRes() = R.layout.layout_plain_community_header

        constructor(context: Context) : super(context)

        // A subclass init runs after CommunityHeaderView's property initializers, so
        // communityPhoto is already set when its border is applied.
        init {
            orientation = LinearLayout.VERTICAL
            setCircleAvatar(true)

            communityPhoto.setBorderRes(R.drawable.community_header_round_border)
        }
    }

    private class WideCommunityHeaderView : CommunityHeaderView {

        override val wide: Boolean
            get() = true

        override fun getLayoutRes() = R.layout.wide_community_header

        constructor(context: Context) : super(context)

        init {
            orientation = LinearLayout.VERTICAL
            setCircleAvatar(true)

            // The wide header uses the circle border where the plain one uses the round border.
            communityPhoto.setBorderRes(R.drawable.community_header_circle_border)
        }
    }

    private fun showCoverDialog(coverPager: CoverViewPager, presenter: CommunityPresenter) {
        val activity = coverPager.context.toActivity()

        // Nothing is built when the context yields no activity or the presenter reports a dialog
        // already shown, so a tap during a shown dialog adds none.
        if (activity != null && !presenter.isCoverDialogShown()) {
            val dialog = CoverDialog(coverPager, activity, infoFrame, presenter, presenter.getView().getToolbar())

            // The presenter keeps the dialog; this view holds no reference to it.
            presenter.setCoverDialog(dialog)
        }

    }

    fun bindCover(profile: ExtendedCommunityProfile, presenter: CommunityPresenter) {
        // Only a CoverViewPager cover takes the model; any other cover goes through the banner
        // branch.
        if (groupCover is CoverViewPager) {
            val coverPager = groupCover as CoverViewPager
            val coverModel = presenter.getCoverModel()

            // don't rebind the model the pager already has
                if (coverModel != null && !coverPager.hasModel(coverModel)) {

                    coverPager.setOrUpdateModel(coverModel)

                    (groupCover as CoverViewPager).setTapListener {
                        // Every tap rechecks the activity and shown state in showCoverDialog.
                        showCoverDialog(coverPager, presenter)
                    }

                    // The model is attached to the pager only while no cover dialog is shown.
                    if (!presenter.isCoverDialogShown()) {
                        coverModel.attach(coverPager)
                    }
                }

        } else {
            if (profile.shouldShowBanner()) {
                this.hasParallax = true

                scrim1?.visibility = View.VISIBLE

                if (groupCover is VKImageView && profile.cover != null) {

                    groupCover?.runOnLayout {
                        val imageView = groupCover as VKImageView
                        val cover = profile.cover!!

                        // headerType 0 crops to the center; any other header type uses focus crop.
                        imageView.hierarchy = GenericDraweeHierarchyBuilder(imageView.resources)
                                .setActualImageScaleType(if (BaseProfileFragment.headerType == 0) ScalingUtils.ScaleType.CENTER_CROP else ScalingUtils.ScaleType.FOCUS_CROP)
                                .build()

                        // The first image URL, index 0, is tried first.
                        imageView.load(cover.getImageUrl(0), object : BaseControllerListener<Any>() {
                            override fun onFailure(id: String?, throwable: Throwable?) {
                                // On failure the second image URL is loaded, when there is one; its own failure
                                // is left alone.
                                val fallback = cover.getImageUrl(1)

                                if (fallback != null) {
                                    imageView.load(fallback)
                                }
                            }
                        })
                    }

                }
            } else {
                // Without a banner, parallax is off and the scrim is removed from layout with
                // GONE.
                this.hasParallax = false

                scrim1?.visibility = View.GONE
            }
        }

    }

    override fun bindActionButtons(profile: ExtendedUserProfile) {
        // The cast throws ClassCastException for any profile that is not an
        // ExtendedCommunityProfile.
        val communityProfile = profile as ExtendedCommunityProfile
        val context = context
        // The whole button row is hidden when the current account uid is 0, badgeCount is -1, or
        // the community is deactivated or banned; otherwise the list is rebuilt and may still end
        // up empty.
        if (VKAccountManager.getCurrent().getUid() == 0 || communityProfile.badgeCount == -1 || communityProfile.isDeactivated() || communityProfile.isBanned()) {
            btnWrap.visibility = View.GONE
        } else {
            btnWrap.visibility = View.VISIBLE

            // Buttons appear in the order added: message, call to action, then the one chosen by
            // badgeCount.
            val buttons = mutableListOf<BaseHeaderView.HeaderButton>()

            run {
                if (communityProfile.isOnline) {
                    val button = BaseHeaderView.HeaderButton(this, R.string.profile_write, "message")
                    buttons += button
                }

                if (communityProfile.getCallToAction() != null) {
                    val action = communityProfile.getCallToAction()

                    // A call to action whose type is -1 gets no button.
                    if (action == null || action.getType() != -1) {
                        val button = HeaderButton(this, communityProfile.getCallToAction()?.buildTitle(), "call_to_action")
                        buttons += button
                    }
                }

                // Values other than 0, 1, 2, 4 and 5 add nothing in this when.
                when (communityProfile.badgeCount) {
                    // Skipped when photoCount and videoCount are both 1 or joining is restricted.
                    // videoCount 2 is tested before photoCount, so the photoCount branches apply
                    // only for other videoCount values. For example, photoCount 0 with videoCount
                    // 1 gives an unsubscribe join button, and with videoCount 0 a subscribe one.
                    0, 5 -> if (!(communityProfile.photoCount == 1 && communityProfile.videoCount == 1) && !communityProfile.isJoinRestricted()) {
                        if (communityProfile.videoCount == 2) {
                            // With videoCount 2 a join button appears only when canJoin holds,
                            // titled write_message.
                            if (communityProfile.canJoin()) {
                                val button = BaseHeaderView.HeaderButton(this, R.string.write_message, "join")

                                button.setIcon(R.drawable.g_add)

                                buttons += button
                            }
                        } else if (communityProfile.photoCount == 0) {
                            val buttonText = if (communityProfile.videoCount == 0) {
                                R.string.subscribe
                            } else {
                                R.string.unsubscribe
                            }

                            val button = BaseHeaderView.HeaderButton(this, buttonText, "join")

                            button.setIcon(R.drawable.g_add)

                            buttons += button
                        } else if (communityProfile.photoCount == 1) {
                            // photoCount 1 leads to event_options rather than join.
                            val button = BaseHeaderView.HeaderButton(this, R.string.subscribe_off, "event_options")

                            button.setIcon(R.drawable.g_add)

                            buttons += button
                        } else if (communityProfile.photoCount == 2) {
                            val button = BaseHeaderView.HeaderButton(this, R.string.write_message, "join")

                            button.setIcon(R.drawable.g_add)

                            buttons += button
                        }
                    }
                    1, 2 -> {
                        // The title is picked by photoCount. For photoCount 1 it depends on
                        // whether friendsCount exceeds TimeUtils.currentTime(); if so, badgeCount
                        // 2 selects the online string and 1 the offline one. Any other photoCount
                        // leaves an empty title that still gets the arrow.
                        val buttonTitle = (if (communityProfile.photoCount == 0) {
                            context.getString(R.string.group_joined)
                        } else if (communityProfile.photoCount == 1) {
                            context.getString(if (communityProfile.friendsCount > TimeUtils.currentTime()) {
                                if (communityProfile.badgeCount == 2) {
                                    R.string.profile_role_he_define_online
                                } else {
                                    R.string.profile_role_he_define_offline
                                }
                            } else {
                                R.string.group_joined
                            })
                        } else if (communityProfile.photoCount == 2) {
                            context.getString(R.string.profile_btn_subscribed)
                        } else {
                            ""
                        }) as CharSequence

                        // A space and the dropdown arrow follow the title text.
                        val buttonTitleBuilder = SpannableStringBuilder(buttonTitle)
                        buttonTitleBuilder.append(' ')
                        buttonTitleBuilder.append(createDropdownArrow())

                        val button = BaseHeaderView.HeaderButton(this, buttonTitleBuilder, "options")

                        // Options buttons are non-primary and carry the message icon.
                        button.setPrimary(false)
                        button.setIcon(R.drawable.g_message)

                        buttons += button
                    }
                    // badgeCount 4 always shows the generic options title, whatever photoCount
                    // holds.
                    4 -> {
                        val buttonTitle = context.getString(R.string.options) as CharSequence
                        val buttonTitleBuilder = SpannableStringBuilder(buttonTitle)
                        buttonTitleBuilder.append(' ')
                        buttonTitleBuilder.append(createDropdownArrow())

                        val button = BaseHeaderView.HeaderButton(this, buttonTitleBuilder, "options")

                        button.setPrimary(false)
                        button.setIcon(R.drawable.g_message)

                        buttons += button
                    }
                }

            }

            // Called with whatever was collected, including an empty list.
            setButtons(buttons)

        }
    }

    /** A header whose toolbar fades in as it scrolls away. */
    interface HeaderMarker

    companion object {
        fun create(context: Context, presenter: CommunityPresenter): CommunityHeaderView {
            // A cover header needs headerType 0 and a cover model; headerType 0 without a model
            // falls back to the plain header, and any other headerType gives the wide one.
            val view: CommunityHeaderView = if (BaseProfileFragment.headerType == 0 && presenter.getCoverModel() != null) {
                CoverCommunityHeaderView(context)
            } else if (BaseProfileFragment.headerType == 0) {
                PlainCommunityHeaderView(context)
            } else {
                WideCommunityHeaderView(context)
            }

            // Width fills the parent and height wraps the content.
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return view
        }
    }
}
