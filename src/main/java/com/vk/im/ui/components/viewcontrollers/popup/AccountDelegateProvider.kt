/*
 * Creates a new DelegateAccount on every call, reading popupVc.callback at call time, not at
 * construction.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.content.Context

internal class AccountDelegateProvider(private val popupVc: PopupVc,
                                      private val context: Context)
    : (() -> DelegateAccount) {

    override operator fun invoke(): DelegateAccount = DelegateAccount(context, popupVc.callback)

}
