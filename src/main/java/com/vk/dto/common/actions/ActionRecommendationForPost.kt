package com.vk.dto.common.actions

import com.vk.dto.common.Action

/** Opens the feed of communities recommended for a post. */
class ActionRecommendationForPost(
    val type: String,
    val source_owner_id: Int,
    val post_id: Int,
    val exclude_owner_id: Int,
    val occupation_name: String?,
    val recommendations_count: Int
) : Action()
