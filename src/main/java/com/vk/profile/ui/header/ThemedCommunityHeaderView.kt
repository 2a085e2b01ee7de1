/*
 * A CommunityHeaderViewOld that inflates cover_viewpager_community_header, always enables
 * parallax, uses a circular avatar and takes groupCover from R.id.cover. Its overrides answer the
 * superclass's style queries with fixed resource ids for button backgrounds, text colors, icon
 * colors and the verify icon theme.
 */
package com.vk.profile.ui.header

import android.content.Context
import android.widget.LinearLayout
import com.vk.core.utils.VerifyInfoHelper
import com.dalsaza.lite.R

class ThemedCommunityHeaderView: CommunityHeaderViewOld {

    private val primaryButtonBackground = R.drawable.g_button_black
    private val secondaryButtonBackground = R.drawable.g_button_black_dark

    private val primaryButtonTextColor = R.color.vk_header_white_button_text_selector
    private val secondaryButtonTextColor = R.color.vk_header_black_button_text_selector

    private val primaryIconColor = R.color.text_black_tint
    private val secondaryIconColor = R.color.vk_header_secondary_icon_color

    private val verifyIconsTheme = VerifyInfoHelper.ColorTheme.white

    override fun getLayoutRes(): Int {
        return R.layout.cover_viewpager_community_header
    }

    constructor(context: Context) : super(context)

    /**
     * Runs after the resource fields above are set and after the superclass constructor, so
     * groupCover takes whatever findViewById returns for R.id.cover in the layout inflated by
     * then.
     */
    init {
        hasParallax = true

        orientation = LinearLayout.VERTICAL
        isCircleAvatar = true

        groupCover = findViewById(R.id.cover)
    }

    override fun getPrimaryButtonBackground(): Int {
        return primaryButtonBackground
    }

    override fun getSecondaryButtonBackground(): Int {
        return secondaryButtonBackground
    }

    override fun getPrimaryButtonTextColor(): Int {
        return primaryButtonTextColor
    }

    override fun getSecondaryButtonTextColor(): Int {
        return secondaryButtonTextColor
    }

    override fun getSecondaryIconColor(): Int {
        return secondaryIconColor
    }

    override fun getPrimaryIconColor(): Int {
        return primaryIconColor
    }

    override fun getVerifyIconsTheme(): VerifyInfoHelper.ColorTheme {
        return verifyIconsTheme
    }

}
