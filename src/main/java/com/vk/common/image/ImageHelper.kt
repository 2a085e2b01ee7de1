/*
 * Reads the EXIF orientation tag through the content resolver and turns the plain rotation values
 * into degrees.
 */
package com.vk.common.image

import android.content.Context
import android.media.ExifInterface
import android.net.Uri

/**
 * Image file helpers.
 */
object ImageHelper {
    /** The clockwise rotation in degrees that the image's EXIF orientation asks for; 0 when it has none. */
    fun getRotation(context: Context, uri: Uri): Int {
        val orientation = context.contentResolver.openInputStream(uri)!!.use {
            ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        }
        // Flipped and transposed orientations fall through to else and give 0, as does any unknown
        // value.
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }
}
