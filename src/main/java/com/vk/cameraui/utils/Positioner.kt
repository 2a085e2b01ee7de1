/*
 * Holds the settings of a pivot-and-scale animation: pivot point, scale factors, curve, duration
 * in milliseconds and a reverse flag, compared by value.
 */
package com.vk.cameraui.utils

class Positioner {
    class Settings {
        var pivotX = 0.0f
        var pivotY = 0.0f
        var scaleX = 1.0f
        var scaleY = 1.0f
        var curve = 0
        var duration = 300L
        var reverse = false

        /**
         * Two settings are equal when pivots, scales, curve and duration match; reverse is not
         * compared.
         */
        override fun equals(other: Any?): Boolean {
            return this === other || (other != null && javaClass == other.javaClass &&
                    this.pivotX == (other as Settings).pivotX &&
                    pivotY == other.pivotY &&
                    scaleY == other.scaleY &&
                    duration == other.duration &&
                    scaleX == other.scaleX &&
                    curve == other.curve
                    )
        }
    }
}
