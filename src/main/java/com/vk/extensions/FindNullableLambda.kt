package com.vk.extensions

import android.view.View

// no-op default action of findNullable
@Suppress("unused")
private object FindNullableLambda : Function1<View, Unit> {

    /**
     * Ignores its view argument, so invoking it has no effect.
     */
    override fun invoke(view: View) = Unit
}
