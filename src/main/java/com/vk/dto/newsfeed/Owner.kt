package com.vk.dto.newsfeed

/**
 * The owner of a feed item: a user or a community (negative id), with its name and photo.
 */
class Owner(val uid: Int = 0, val name: String? = null, val avatar: String? = null)
