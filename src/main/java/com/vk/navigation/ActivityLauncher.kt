/*
 * Lets code launch an activity for a result without knowing whether an activity or a fragment
 * hosts it; ActivityLaunchers adapts a fragment to this interface.
 */
package com.vk.navigation

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment

/**
 * Something that starts activities for a result: an activity or a fragment.
 */
interface ActivityLauncher {
    fun getContext(): Context

    fun startActivityForResult(intent: Intent, requestCode: Int)
}

object ActivityLaunchers {
    /** A launcher whose results come back to [fragment]'s onActivityResult. */
    @JvmStatic
    fun from(fragment: Fragment): ActivityLauncher = object : ActivityLauncher {
        // requireContext throws when the fragment is not attached, so this launcher works only
        // while the fragment is attached.
        override fun getContext() = fragment.requireContext()

        override fun startActivityForResult(intent: Intent, requestCode: Int) = fragment.startActivityForResult(intent, requestCode)
    }
}
