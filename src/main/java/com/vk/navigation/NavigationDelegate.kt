package com.vk.navigation

import android.app.Activity
import com.vk.common.links.openStoryCamera

/**
 * Opens the app's main screens from its host activity.
 */
class NavigationDelegate(private val activity: Activity) {
    fun openCamera(ref: String) = openStoryCamera(activity, ref, null)
}
