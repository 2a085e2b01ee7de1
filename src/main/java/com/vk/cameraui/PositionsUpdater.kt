/*
 * Invoked as a no-argument function, it hands each of the camera view's controls and buttons to
 * its positions helper. Once every view is set, it runs the layout passes for the top controls,
 * masks, bottom controls and buttons in that order. It then requests focus and calls
 * onCameraUIShown.
 */
package com.vk.cameraui

import android.view.View

internal class PositionsUpdater(private val cameraUiView: CameraUIView) : () -> Unit {
    override fun invoke() {
        updatePositions()
    }

    fun updatePositions() {
        with(cameraUiView) {
            positions.setTopControls(topControls)
            positions.setBottomControls(bottomControls)
            positions.setLeftControl(leftControl)
            positions.setRightControl(rightControl)

            positions.setBroadcastFriends(broadcastFriends as View)
            // masksWrap may be null, and in that case a null masks view is passed.
            positions.setMasksView(masksWrap?.masksView)

            positions.setGalleryButton(galleryButton)
            positions.setCaptureButton(captureButton)
            positions.setSwitchButton(switchButton)

            positions.layoutTopControls()
            positions.layoutMasks()
            positions.layoutBottomControls()
            positions.layoutButtons()

            requestFocus()

            onCameraUIShown()
        }
    }
}
