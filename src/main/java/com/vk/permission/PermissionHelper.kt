/*
 * Checks each permission against the activity, then either runs the action at once or asks the
 * system for the missing ones only.
 */
package com.vk.permission

import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

/** Runtime permissions: an action runs once its permissions are granted; until then they are asked for. */
object PermissionHelper {
    val storagePermissions = arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)

    val cameraPermissions = arrayOf(android.Manifest.permission.CAMERA)

    /**
     * Runs [onGranted] when [activity] holds every permission, else asks for the missing ones. [rationaleRes] and
     * [settingsRes] explain why they are needed, should the system ask to.
     */
    fun requestPermissions(activity: Activity, permissions: Array<String>, rationaleRes: Int, settingsRes: Int, onGranted: () -> Unit) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        // Only the missing permissions are requested, with request code 0. onGranted runs here
        // only when none are missing, for example when camera access is already granted.
        if (missing.isEmpty()) onGranted() else ActivityCompat.requestPermissions(activity, missing.toTypedArray(), 0)
    }
}
