/*
 * Packs a drop-down show of the popup implementation at a fixed anchor into a callable function.
 */
package com.vk.core.dialogs.actionspopup

import android.view.View

internal class ShowDropDownAction(private val implementation: PopupWindowImplementation, private val anchor: View) : Function0<Unit> {
    override fun invoke() = showDropDown()

    fun showDropDown() {
        implementation.doShowAsDropDown(anchor)
    }
}
