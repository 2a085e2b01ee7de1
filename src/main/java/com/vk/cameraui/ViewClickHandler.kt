/*
 * Passes a view click on to the presenter only when the presenter agrees to handle it; with no
 * presenter, nothing happens.
 */
package com.vk.cameraui

import android.view.View

internal class ViewClickHandler(private val cameraUiView: CameraUIView): (View) -> Unit {
    override fun invoke(view: View) {
        onViewClicked(view)
    }

    fun onViewClicked(view: View) {
        if (cameraUiView.presenter?.shouldHandleClick() == true) {
            cameraUiView.presenter?.handleClick()
        }
    }
}
