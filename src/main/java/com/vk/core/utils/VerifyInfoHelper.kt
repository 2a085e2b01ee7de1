/*
 * Picks the drawable for a verified mark and defines colour themes for it, each constant carrying
 * an opaque ARGB colour int.
 */
package com.vk.core.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import com.dalsaza.lite.R

/**
 * The verified mark shown after a name.
 */
object VerifyInfoHelper {
    enum class ColorTheme(val color: Int) {
        normal(Color.rgb(0x52, 0x8b, 0xcc)), white(Color.WHITE)
    }

    /**
     * verified set gives ic_verified; otherwise ic_verified_mni is returned.
     */
    fun getVerifiedIcon(verified: Boolean, mniVerified: Boolean, context: Context): Drawable? =
            ContextCompat.getDrawable(context, if (verified) R.drawable.ic_verified else R.drawable.ic_verified_mni)
}
