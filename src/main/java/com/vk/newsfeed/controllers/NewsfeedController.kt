package com.vk.newsfeed.controllers

import com.vk.attachpicker.events.NotificationCenter

object NewsfeedController {
    /** The notices of the feed's items, by id (120: open a poll attachment). */
    @JvmStatic
    fun getEventBus() = NotificationCenter.getInstance()
}
