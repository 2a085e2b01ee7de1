package com.vk.notifications

/** The menu counters were updated: the count of new notifications. */
class CountersUpdatedEvent(val notifications: Int)
