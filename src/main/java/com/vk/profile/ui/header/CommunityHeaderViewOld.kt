package com.vk.profile.ui.header

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.dalsaza.lite.api.ExtendedUserProfile
import com.vk.profile.presenter.CommunityPresenter
import com.vk.profile.ui.BaseProfileFragment
import com.vk.profile.utils.CommunityExt

/**
 * The list-item community header: themed over a live cover, or wide.
 */
abstract class CommunityHeaderViewOld(context: Context) : BaseHeaderView(context) {
    val infoFrame: View = findViewById(R.id.community_info_frame)!!
    lateinit var presenter: CommunityPresenter

    override val avatarStub = R.drawable.ic_avatar_community
    override val avatarPlaceholder = R.drawable.community_placeholder
    override val avatarPlaceholderInCircle = R.drawable.community_placeholder_in_circle

    override fun refresh() {
        presenter.getProfile()?.let { bind(it) }
    }

    override fun bindActionButtons(profile: ExtendedUserProfile) {
        val button = if (CommunityExt.hasAction(profile as ExtendedCommunityProfile)) {
            HeaderButton(this, R.string.subscribe, "join")
        } else {
            HeaderButton(this, SpannableStringBuilder(context.getString(R.string.options)).append(' ').append(createDropdownArrow()), "options").apply { setPrimary(false) }
        }
        setButtons(listOf(button))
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
