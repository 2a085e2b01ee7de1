package com.vk.core.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import com.dalsaza.lite.R

/**
 * The mark shown beside the name of a verified page.
 */
object VerifyInfoHelper {
    fun getVerifiedIcon(verified: Boolean, mniVerified: Boolean, context: Context): Drawable? =
            ContextCompat.getDrawable(context, if (verified) R.drawable.ic_verified else R.drawable.ic_verified_mni)
}
