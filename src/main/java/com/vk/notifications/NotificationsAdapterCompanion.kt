/*
 * Holds only a private constructor, so it cannot be instantiated.
 */
package com.vk.notifications

class NotificationsAdapterCompanion private constructor()
