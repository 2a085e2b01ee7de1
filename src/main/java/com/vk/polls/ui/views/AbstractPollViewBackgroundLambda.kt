/*
 * Supplies the poll view background as a function value; each call runs the getter, which asks
 * ContextCompat for the selector drawable again.
 */
package com.vk.polls.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import com.vk.polls.R

internal class AbstractPollViewBackgroundLambda(private val context: Context) : () -> Drawable? {

    override fun invoke(): Drawable? {
        return backgroundDrawable
    }

    val backgroundDrawable: Drawable?
        get() = ContextCompat.getDrawable(context, R.drawable.poll_view_with_background_selector)

}
