/*
 * Wraps the host activity so that screens can open the story camera and find the fragment in the
 * content container. That lookup returns null when the activity is not a FragmentActivity or when
 * the container holds no fragment.
 */
package com.vk.navigation

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.vk.common.links.openStoryCamera

/**
 * Opens the app's main screens from its host activity.
 */
class NavigationDelegate(private val activity: Activity) {
    fun openCamera(ref: String) = openStoryCamera(activity, ref, null)

    /** The screen on show. */
    fun getCurrentFragment(): Fragment? =
        (activity as? FragmentActivity)?.supportFragmentManager?.findFragmentById(android.R.id.content)
}
