/*
 * Routes a tap on the community header buttons to the presenter: it performs the profile's action
 * directly when the profile has one, and otherwise shows the list of actions in the holder's
 * context.
 */
package com.vk.profile.adapter.items

import android.view.View
import com.vk.profile.utils.CommunityExt
import com.dalsaza.lite.api.ExtendedCommunityProfile

internal class CommunityButtonsClickListener(private val holder: CommunityHeaderItemOld.ViewHolder,
                                             private val profile: ExtendedCommunityProfile,
                                             private val item: CommunityHeaderItemOld) : View.OnClickListener {


    override fun onClick(view: View) {
        if (CommunityExt.hasAction(profile)) {
            item.presenter.performAction(profile.groupId)
        } else {
            item.presenter.showActions(holder.itemView.context)
        }
    }

}
