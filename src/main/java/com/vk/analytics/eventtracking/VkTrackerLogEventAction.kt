/*
 * Wraps a held event as a no-argument action that forwards it to the tracker singleton's internal
 * logger.
 */
package com.vk.analytics.eventtracking

internal class VkTrackerLogEventAction(private val outer: VkTrackerLogEvent) : () -> Unit {
    override fun invoke() {
        VkTracker.logEventInternal(VkTracker.instance, outer.event)
    }
}
