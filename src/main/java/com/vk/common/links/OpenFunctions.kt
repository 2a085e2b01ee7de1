/*
 * Opens the camera screen through Navigator, passing ref and source as its arguments.
 */
package com.vk.common.links

import android.content.Context
import android.os.Bundle
import com.vk.cameraui.CameraFragment
import com.vk.navigation.Navigator

/** Opens the story camera; ref and source tell it where it was opened from. */
fun openStoryCamera(context: Context, ref: String, source: String?) {
    Navigator(CameraFragment::class.java, Bundle().apply {
        putString("ref", ref)
        // A null source is stored as a null string under "source".
        putString("source", source)
    }).open(context)
}
