package com.vk.notifications

/** New comment and like counts for the notifications screen. */
class CountersUpdatedEvent(val comments: Int?, val likes: Int?)
