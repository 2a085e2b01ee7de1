/*
 * Blurs the bitmap in place along each row, which needs a mutable bitmap, then paints the colour
 * over the result, so a translucent colour tints the blurred picture.
 */
package com.vk.imageloader.transform

import android.graphics.Bitmap
import com.facebook.imagepipeline.request.BasePostprocessor

/**
 * Blurs the loaded picture (a box blur of the radius) and lays the colour over it.
 */
class BlurTransform(private val radius: Int, private val color: Int) : BasePostprocessor() {

    override fun process(bitmap: Bitmap) {
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        val out = IntArray(w * h)
        for (y in 0 until h) for (x in 0 until w) {
            var r = 0; var g = 0; var b = 0; var n = 0
            // Samples every radius/4-th neighbour, and at least every pixel: radius 8 samples
            // offsets -8, -6 and so on up to 8, which is nine pixels.
            for (dx in -radius..radius step maxOf(1, radius / 4)) {
                // Offsets past either edge reuse the edge pixel.
                val p = pixels[y * w + (x + dx).coerceIn(0, w - 1)]
                r += p shr 16 and 0xff; g += p shr 8 and 0xff; b += p and 0xff; n++
            }
            out[y * w + x] = (0xff shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
        }
        bitmap.setPixels(out, 0, w, 0, 0, w, h)
        android.graphics.Canvas(bitmap).drawColor(color)
    }
}
