/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.vk.analytics.eventtracking

object EventsStorageCompanion
