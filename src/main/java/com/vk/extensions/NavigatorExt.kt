/*
 * Adds the dialog arguments only on large screens; on a smaller screen the navigator's arguments
 * stay untouched.
 */
@file:JvmName("NavigatorExt")

package com.vk.extensions

import android.content.res.Resources
import com.dalsaza.lite.TabletDialogActivity
import com.vk.navigation.Navigator

/**
 * On a tablet (smallest width 600 dp or more) the screen opens as a dialog laid out by the builder.
 */
fun Navigator.applyTabletDialog(builder: TabletDialogActivity.Builder) {
    // Resources.getSystem() gives the device's configuration rather than an activity's, so the
    // test does not depend on the current window.
    if (Resources.getSystem().configuration.smallestScreenWidthDp >= 600) getArgs().putBundle(TabletDialogActivity.EXTRA_DIALOG, builder.args)
}
