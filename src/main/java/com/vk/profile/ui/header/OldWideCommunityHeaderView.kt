/*
 * A CommunityHeaderViewOld that reports itself as wide, lays out vertically with a circular
 * avatar, and inflates wide_community_header_old.
 */
package com.vk.profile.ui.header

import android.content.Context
import android.widget.LinearLayout
import com.dalsaza.lite.R

internal class OldWideCommunityHeaderView: CommunityHeaderViewOld {

    override val wide: Boolean
        get() = true

    constructor(context: Context) : super(context)

    init {
        orientation = LinearLayout.VERTICAL
        isCircleAvatar = true
    }

    override fun getLayoutRes(): Int {
        return R.layout.wide_community_header_old
    }

}
