/*
 * Names each requested image size with its side length in dp.
 */
package com.vk.imageloader

/**
 * The sizes images are asked for, in density-independent pixels.
 */
enum class ImageSize(val dp: Int) {
    SIZE_24DP(24)
}
