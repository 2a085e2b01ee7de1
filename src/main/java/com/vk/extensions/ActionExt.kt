package com.vk.extensions

import android.content.Context
import com.vk.common.links.LinkProcessor
import com.vk.dto.common.Action
import com.vk.dto.common.actions.ActionOpenInternalVkUi
import com.vk.dto.common.actions.ActionOpenUrl
import com.vk.dto.common.actions.ActionOpenVkApp
import com.vk.dto.common.actions.ActionRecommendationForPost
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.newsfeed.NewsfeedCustomFragment
import com.vk.webapp.VkUiFragment
import com.dalsaza.lite.utils.LinkUtils

/**
 * Returns true when the action type is handled and false for null or any other type: the let
 * turns only the else branch's false into false, whatever the handled branches return.
 */
fun Action?.handleAction(context: Context, entry: NewsEntry? = null, track_code: String? = null): Boolean =
    when (this) {
        is ActionOpenUrl -> LinkUtils.handleImage(context, this)
        is ActionOpenVkApp -> LinkProcessor.handleLink(context, app?.id!!, referrer = if (track_code.isNullOrEmpty()) {
            // A null app or id throws here. A null or empty track_code uses the default referrer.
            LinkProcessor.referrer()
        } else {
            LinkProcessor.referrer(trackingCode = track_code)
        })
        is ActionRecommendationForPost -> {
            NewsfeedCustomFragment.Builder(type)
                    .setSourcePost(source_owner_id, post_id, exclude_owner_id, entry)
                    .setRecommendationLabel(occupation_name)
                    .setCommunitiesCount(recommendations_count)
                    .show(context)
        }
        is ActionOpenInternalVkUi -> VkUiFragment.Builder(type).setInternal().show(context)
        else -> false
    }.let { it != false }
