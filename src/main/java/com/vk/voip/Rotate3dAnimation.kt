/*
 * Rotates a view about the Y axis from fromDegrees to toDegrees around (centerX, centerY), while
 * moving it along Z by depth. With reverse set, the Z offset grows from 0 to depth; otherwise it
 * shrinks from depth to 0. initialize must run first because it creates the camera.
 */
package com.vk.voip

import android.graphics.Camera
import android.view.animation.Animation
import android.view.animation.Transformation

class Rotate3dAnimation(private val fromDegrees: Float, private val toDegrees: Float, private val centerX: Float, private val centerY: Float, private val depth: Float, private val reverse: Boolean) : Animation() {

    private var camera: Camera? = null

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        camera = Camera()
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // Linear in time: from 0 to 90 degrees at interpolatedTime 0.5 gives 45.
        val degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime
        val matrix = t.matrix
        camera!!.save()
        if (reverse) {
            camera!!.translate(0.0f, 0.0f, depth * interpolatedTime)
        } else {
            camera!!.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime))
        }
        camera!!.rotateY(degrees)
        camera!!.getMatrix(matrix)
        camera!!.restore()
        // The pre- and post-translations move the pivot from the origin to the given centre.
        matrix.preTranslate(-centerX, -centerY)
        matrix.postTranslate(centerX, centerY)
    }
}
