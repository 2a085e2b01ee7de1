package com.vk.core.util

/**
 * Private constructor and no members, so this type cannot be instantiated.
 */
class AppStateCacheMarker private constructor()
