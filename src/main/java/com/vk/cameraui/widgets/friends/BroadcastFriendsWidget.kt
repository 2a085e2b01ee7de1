/*
 * Shows the presenter's list as one line of text; clear picks the community members wording over
 * the online friends one.
 */
package com.vk.cameraui.widgets.friends

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile

/**
 * The camera's line of online friends (or community members): up to three names and how many there are in all.
 */
class BroadcastFriendsWidget(context: Context) : TextView(context), BroadcastFriendsView {
    var presenter: BroadcastFriendsPresenterApi? = null

    init {
        setTextColor(Color.WHITE)
    }

    override fun showFriends(userProfiles: List<UserProfile>, startIndex: Int, clear: Boolean) {
        val names = userProfiles.joinToString { it.firstName }
        // The joined first names and startIndex fill the chosen string's two arguments, e.g. three
        // comma-separated names and 12.
        val text = context.getString(if (clear) R.string.camera_group_members else R.string.camera_friends_online, names, startIndex)
        // post sets the text on the main thread even when the presenter calls from another thread.
        post { setText(text) }
    }
}
