/*
 * Four mutable radii in pixels, set by a bit mask or by named arguments.
 */
package com.vk.im.ui.views

/** The corner radii (px) of a message part. */
class Corners {
    var topLeft = 0
    var topRight = 0
    var bottomRight = 0
    var bottomLeft = 0

    /** Sets [radius] on the corners of [mask]: 1 top left, 2 top right, 4 bottom right, 8 bottom left. */
    fun setRadius(radius: Int, mask: Int) {
        // Mask 3 sets both top corners, 15 sets all four and 0 sets none; corners outside the mask
        // keep their values.
        if (mask and 1 != 0) topLeft = radius
        if (mask and 2 != 0) topRight = radius
        if (mask and 4 != 0) bottomRight = radius
        if (mask and 8 != 0) bottomLeft = radius
    }

    /**
     * Arguments left out keep their current values, so update(bottomLeft = 0) changes only that
     * corner.
     */
    fun update(topLeft: Int = this.topLeft, topRight: Int = this.topRight, bottomRight: Int = this.bottomRight, bottomLeft: Int = this.bottomLeft) {
        this.topLeft = topLeft
        this.topRight = topRight
        this.bottomRight = bottomRight
        this.bottomLeft = bottomLeft
    }
}
