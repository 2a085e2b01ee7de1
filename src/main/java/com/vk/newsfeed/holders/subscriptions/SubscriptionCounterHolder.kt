/*
 * Binds one subscription row: the avatar, the name with emoji, a verification badge, the subtitle,
 * and an unread counter such as "5+" when more items exist. A single StringBuilder is reused,
 * first for the counter text and then for the row's content description, so each use first resets
 * it. Tapping the row opens the owner's profile with source "gateways", then zeroes the count and
 * hides the counter locally.
 */
package com.vk.newsfeed.holders.subscriptions

import android.support.design.R
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.util.Screen
import com.vk.core.utils.VerifyInfoHelper
import com.vk.dto.common.VerifyInfo
import com.vk.dto.newsfeed.SubscriptionCounter
import com.vk.emoji.Emoji
import com.vk.extensions.setVisibleWo
import com.vk.imageloader.view.VKCircleImageView
import com.vk.profile.ui.BaseProfileFragment.ProfileBuilder
import com.dalsaza.lite.ui.holder.RecyclerHolder

class SubscriptionCounterHolder(parent: ViewGroup) : RecyclerHolder<SubscriptionCounter>(2131493863, parent), View.OnClickListener {
    private val avatarView: VKCircleImageView = itemView.findViewById(2131363785)!!
    private val titleView: TextView = itemView.findViewById(R.id.title)!!
    private val iconView: View = itemView.findViewById(R.id.icon)!!
    private val subtitleView: TextView = itemView.findViewById(2131364472)!!
    private val counterView: TextView = itemView.findViewById(2131362373)!!

    /**
     * Reused buffer that is cleared with setLength(0) before each use in bind.
     */
    private val textBuilder = StringBuilder()

    init {
        itemView.setOnClickListener(this)
    }

    /**
     * Hides the badge when neither flag is set, and a null VerifyInfo counts as both false;
     * otherwise the icon is chosen from the two flags.
     */
    private fun updateVerifyIcon(verifyInfo: VerifyInfo?) {
        val verified = verifyInfo?.isVerified ?: false
        val mniVerified = verifyInfo?.isMniVerified ?: false
        if (!verified && !mniVerified) {
            iconView.setVisibleWo(false)
        } else {
            iconView.background = VerifyInfoHelper.getVerifiedIcon(verified, mniVerified, parent.context)
            iconView.setVisibleWo(true)
        }
    }

    override fun bind(item: SubscriptionCounter) {
        avatarView.load(item.owner.getAvatar(Screen.dp(48f)))
        titleView.text = Emoji.getInstance().replaceEmoji(item.owner.name)

        updateVerifyIcon(item.owner.verifyInfo)
        // The counter shows when the count is at least one or more items are flagged; for example,
        // count 0 with hasMore gives "0+".
        val hasUnread = item.count > 0 || item.hasMore
        counterView.setVisibleWo(hasUnread)
        if (hasUnread) {
            textBuilder.setLength(0)
            textBuilder.append(item.count)
            if (item.hasMore) {
                textBuilder.append('+')
            }
            counterView.text = textBuilder
        }

        // Accessibility description: name, subtitle and the unread count
        textBuilder.setLength(0)
        textBuilder.append(item.owner.name).append('\n').append(item.subtitle)
        if (hasUnread) {
            textBuilder.append('\n')
            if (item.hasMore) {
                // The plural form follows the count, with a separate resource for the hasMore
                // case.
                textBuilder.append(getQuantityString(2131689476, item.count, item.count))
            } else {
                textBuilder.append(getQuantityString(2131689475, item.count, item.count))
            }
        }
        itemView.contentDescription = textBuilder

        subtitleView.text = Emoji.getInstance().replaceEmoji(item.subtitle)
    }

    override fun onClick(v: View?) {
        ProfileBuilder(item.owner.uid).setSource("gateways")
                .open(parent.context)
        // The change is made only to this item and the counter view; the content description keeps
        // the old count until the next bind.
        item?.apply {
            count = 0
            hasMore = false
            counterView.setVisibleWo(false)
        }
    }
}
