package com.vk.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.dalsaza.lite.MainActivity

/**
 * Opens a fragment with its arguments in the host activity.
 */
open class Navigator(private val fragment: Class<out Fragment>, protected val args: Bundle = Bundle()) {
    fun go(context: Context) {
        val intent = Intent(context, MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_FRAGMENT, fragment.name)
            .putExtra(MainActivity.EXTRA_ARGS, args)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
