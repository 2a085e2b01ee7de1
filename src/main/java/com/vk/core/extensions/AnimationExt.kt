/*
 * Cancels any running animation before setting the translation, so the animation cannot overwrite
 * the new values.
 */
package com.vk.core.extensions

import android.view.View

/**
 * Stops the view's running animation and puts it at ([x], [y]), where the next one starts.
 */
fun View.prepareTranslation(x: Float = 0f, y: Float = 0f) {
    animate().cancel()
    translationX = x
    translationY = y
}
