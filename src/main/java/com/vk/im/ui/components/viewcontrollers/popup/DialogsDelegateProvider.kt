/*
 * Creates a new DelegateDialogs on every call, reading popupVc.callback at call time, not at
 * construction.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.content.Context

internal class DialogsDelegateProvider(private val popupVc: PopupVc,
                                      private val context: Context)
    : (() -> DelegateDialogs) {

    override operator fun invoke(): DelegateDialogs = DelegateDialogs(context, popupVc.callback)

}
