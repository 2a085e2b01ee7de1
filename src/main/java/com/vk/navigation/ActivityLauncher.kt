package com.vk.navigation

import android.content.Context
import android.content.Intent

/**
 * Something that starts activities for a result: an activity or a fragment.
 */
interface ActivityLauncher {
    fun getContext(): Context

    fun startActivityForResult(intent: Intent, requestCode: Int)
}
