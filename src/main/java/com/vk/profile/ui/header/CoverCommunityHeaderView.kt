/*
 * Sets up the cover variant of the community header: a vertical stack with parallax and a round
 * avatar.
 */
package com.vk.profile.ui.header

import android.content.Context
import android.widget.LinearLayout
import com.dalsaza.lite.R

/**
 * The community header over its live cover; the toolbar fades in as it scrolls away.
 */
class CoverCommunityHeaderView(context: Context) : CommunityHeaderView(context), CommunityHeaderView.HeaderMarker {
    /**
     * Returns a constant, because the base constructor calls it before this class is initialised.
     */
    override fun getLayoutRes() = R.layout.cover_viewpager_community_header

    init {
        orientation = LinearLayout.VERTICAL
        hasParallax = true
        setCircleAvatar(true)
    }
}
