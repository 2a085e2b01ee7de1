/*
 * Creates a new DelegateSpans on every call, reading popupVc.callback at call time, not at
 * construction.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.content.Context

internal class SpansDelegateProvider(private val popupVc: PopupVc,
                                    private val context: Context)
    : (() -> DelegateSpans) {

    override operator fun invoke(): DelegateSpans = DelegateSpans(context, popupVc.callback)

}
