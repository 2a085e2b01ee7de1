/*
 * Single shared callback that takes a View and does nothing.
 */
package com.vk.core.ui

import android.view.View

internal object SwipedCallbackNoOp : Function1<View, Unit> {
    override fun invoke(view: View) {
    }
}
