/*
 * FrescoImageView picks its mapping case by ordinal, so order matters.
 */
package com.vk.im.ui.views

/**
 * How an image fits its view.
 */
enum class ScaleType {
    CENTER_CROP, CENTER_INSIDE, FIT_START, FIT_CENTER, FIT_END, FIT_XY
}
