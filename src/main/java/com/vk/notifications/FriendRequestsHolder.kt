/*
 * View holder for the friend requests summary cell. It inflates its layout against the
 * RecyclerView and binds the first requester's avatar, a name or a plural summary, and the time.
 * Any click opens the friend requests screen. The cell and all four child views share one handler,
 * so no region has its own action.
 */
package com.vk.notifications

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.vk.dto.notifications.FriendRequestsItem
import com.vk.extensions.findView
import com.vk.friends.FriendRequestsFragment
import com.vk.imageloader.view.VKImageView
import com.vk.navigation.Navigator
import com.vk.stories.util.StoriesUtil
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile

/**
 * Holder for a friend requests summary cell ({@link FriendRequestsItem})
 */
class FriendRequestsHolder(recyclerView: RecyclerView)
    : RecyclerView.ViewHolder(LayoutInflater.from(recyclerView.context)
        .inflate(R.layout.notifications_cell_friend_requests, recyclerView, false)), View.OnClickListener {

    private val context: Context = recyclerView.context
    private val avatarView: VKImageView
    private val headerView: TextView
    private val messageView: TextView
    private val timeView: TextView

    init {
        //avatar
        avatarView = itemView.findView(R.id.image) as VKImageView
        //header text
        headerView = itemView.findView(R.id.header) as TextView
        //message text
        messageView = itemView.findView(R.id.text) as TextView
        //formatted time
        timeView = itemView.findView(R.id.time) as TextView

        itemView.setOnClickListener(this)
        avatarView.setOnClickListener(this)
        headerView.setOnClickListener(this)
        messageView.setOnClickListener(this)
        timeView.setOnClickListener(this)
    }

    fun bind(item: FriendRequestsItem) {
        if (item.getProfile() != null) {
            val user = item.getProfile() as UserProfile
            avatarView.load(user.photo)
            // A count of 0 or 1 shows only the full name; otherwise the plural counts the others,
            // so count 4 gives quantity 3 with the first name.
            if (item.getCount() <= 1) {
                messageView.text = user.fullName
            } else {
                messageView.text = context.resources.getQuantityString(R.plurals.friend_request_summary,
                        item.getCount() - 1, user.firstName, item.getCount() - 1)
            }
        } else {
            // Clears both fields so a recycled holder shows nothing from its previous item.
            avatarView.clear()
            messageView.text = ""
        }

        // Visibility is set in both branches because the holder may be rebound with either state.
        if (item.isTimeHidden()) {
            timeView.visibility = View.GONE
        } else {
            timeView.visibility = View.VISIBLE
            timeView.text = StoriesUtil.formatTime(item.getTime())
        }
    }

    override fun onClick(view: View) {
        Navigator(FriendRequestsFragment::class.java).open(context)
    }
}
