/*
 * Draws an image that covers its host view on a canvas enlarged around its center by the
 * constructor's scale, and shifts the image within that margin for a parallax effect. setImage can
 * start two loads, a blurred preview and a primary image sized for the screen width. Each is taken
 * from the image cache when present, or else loaded on an IO thread and delivered on the main
 * thread. displayBitmap prefers the primary image. Each arrival rebuilds the matrices in
 * updateMatrix and invalidates the view. setSize must supply a non-zero width before any matrix is
 * built, and beginCrossfade must come before setImage for the old image to fade out.
 */
package com.vk.newsfeed.views.poster

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.view.View

import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.vk.core.common.ImageSizeExt
import com.vk.core.util.RxUtil
import com.vk.core.util.Screen
import com.vk.dto.common.Image
import com.vk.imageloader.VKImageLoader

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.math.max

class PosterParallaxImageLayer(private val view: View, private val scale: Float) {
    /**
     * baseMatrix holds only the cover scale; drawMatrix is baseMatrix plus the current parallax
     * translation and is the one used for drawing.
     */
    private val baseMatrix = Matrix()
    private val drawMatrix = Matrix()

    /**
     * Primary is the full image; fallback is the preview shown until the primary arrives; previous
     * is the image kept during a crossfade.
     */
    private var primaryBitmap: Bitmap? = null
    private var fallbackBitmap: Bitmap? = null
    private var previousBitmap: Bitmap? = null

    private val displayBitmap: Bitmap?
        get() = primaryBitmap ?: fallbackBitmap

    /**
     * Starts at the default opaque alpha and is zeroed only for a crossfade, which later triggers
     * the fade-in.
     */
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isFilterBitmap = true
        isDither = true
    }
    private val alphaPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isFilterBitmap = true
        isDither = true
    }

    /**
     * Applied only to preview loads fetched through the loader, so the placeholder appears
     * blurred.
     */
    private val blurProcessor = IterativeBoxBlurPostProcessor(2, 1)

    private var primaryRequest: Disposable? = null
    private var fallbackRequest: Disposable? = null

    private var offsetX = 0
    private var offsetY = 0

    private var width = 0
    private var height = 0
    /**
     * Set by beginCrossfade and cleared when the fade-in ends; while it is true, draw paints
     * previousBitmap beneath the current image.
     */
    private var crossfading = false

    private companion object {
        private const val FADE_DURATION = 300L
    }

    private fun updateMatrix() {
        val bitmap = displayBitmap ?: return
        if (width == 0) return
        // Scale the bitmap so that it covers the whole view
        baseMatrix.reset()
        // This local scale shadows the field, and the larger ratio makes the bitmap cover both
        // dimensions: a 1080x1920 view and a 540x540 bitmap give max(2.0, 3.56) = 3.56, so the
        // height fits and the width overflows.
        val scale = max(width / bitmap.width.toFloat(), height / bitmap.height.toFloat())
        baseMatrix.setScale(scale, scale)

        // Apply transformation
        drawMatrix.set(baseMatrix)
        drawMatrix.postTranslate(translateX, translateY)

        // Maximum parallax shift within the enlarged area
        offsetX = ((width * (this.scale - 1f) / 2f) * .8f).toInt()
        offsetY = ((height * (this.scale - 1f) / 2f) * .8f).toInt()

        // Runs only after a crossfade has zeroed the alpha, so ordinary loads appear at once; a
        // preview alone never starts the fade-in.
        if (bitmapPaint.alpha == 0 && primaryBitmap != null)
            startFadeIn()
    }

    private fun startFadeIn() {
        val fadeIn = ValueAnimator.ofInt(0, 255)
        fadeIn.duration = FADE_DURATION
        fadeIn.addUpdateListener {
            val animatedValue = it.animatedValue as Int
            bitmapPaint.alpha = animatedValue
        }
        fadeIn.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                crossfading = false
            }
        })

        fadeIn.start()
    }

    /**
     * Fades only alphaPaint; previousBitmap is not cleared, but draw stops painting it once
     * crossfading turns false.
     */
    private fun startFadeOut() {
        val fadeIn = ValueAnimator.ofInt(255, 0)
        fadeIn.duration = FADE_DURATION
        fadeIn.addUpdateListener {
            val animatedValue = it.animatedValue as Int
            alphaPaint.alpha = animatedValue
        }
        fadeIn.start()
    }

    /**
     * Cancels pending loads and zeroes the translation, but keeps the bitmaps and leaves
     * drawMatrix translated until updateMatrix or setParallaxOffset rebuilds it.
     */
    fun reset() {
        primaryRequest?.dispose()
        fallbackRequest?.dispose()

        primaryRequest = null
        fallbackRequest = null

        translateX = 0f
        translateY = 0f
    }

    private var translateX = 0f
    private var translateY = 0f

    /**
     * Translation is progress times the maximum offset, so progress 0.5 with offsetX 86 gives 43.
     * The view is not invalidated here.
     */
    fun setParallaxOffset(progressX: Float, progressY: Float) {
        displayBitmap ?: return

        translateX = offsetX * progressX
        translateY = offsetY * progressY
        drawMatrix.set(baseMatrix)
        drawMatrix.postTranslate(translateX, translateY)
    }

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height

        updateMatrix()
        view.invalidate()
    }

    fun draw(canvas: Canvas) {
        canvas.save()
        canvas.scale(scale, scale, canvas.width / 2f, canvas.height / 2f)
        if (crossfading) previousBitmap?.let { canvas.drawBitmap(it, drawMatrix, alphaPaint) }
        displayBitmap?.let { canvas.drawBitmap(it, drawMatrix, bitmapPaint) }
        canvas.restore()
    }

    fun setImage(image: Image?, loadPreview: Boolean, square: Boolean, useCrossfading: Boolean) {
        // With no image or no sizes, pending loads are cancelled and both bitmaps are cleared so nothing is drawn.
        if (image == null || image.getSizes().isEmpty()) {
            primaryRequest?.dispose()
            fallbackRequest?.dispose()
            primaryBitmap = null
            fallbackBitmap = null

            view.invalidate()
            return
        }

        // The image now on screen becomes previousBitmap and fades out, while the zeroed
        // bitmapPaint hides the new image until updateMatrix starts the fade-in.
        if (crossfading && useCrossfading) {
            previousBitmap = displayBitmap
            bitmapPaint.alpha = 0
            alphaPaint.alpha = 255

            displayBitmap?.let {
                startFadeOut()
            }
        }

        if (loadPreview) {
            val fallback = ImageSizeExt.getPreviewSize(image.getSizes())
            if (fallback != null) {
                fallbackRequest?.dispose()
                fallbackBitmap = null
                // A cached preview is used as getCachedBitmap returns it, without the blur
                // processor; this local shadows the field, hence this.fallbackBitmap below.
                val fallbackBitmap = if (VKImageLoader.isInCache(fallback.getUrl())) VKImageLoader.getCachedBitmap(fallback.getUrl()) else null

                fallbackRequest = if (fallbackBitmap != null) {
                    this.fallbackBitmap = fallbackBitmap

                    updateMatrix()
                    view.invalidate()

                    null
                } else {
                    VKImageLoader.loadProcessedBitmap(Uri.parse(fallback.getUrl()), blurProcessor)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer {
                                if (it != null) {
                                    this.fallbackBitmap = it

                                    updateMatrix()
                                    view.invalidate()
                                }
                            }, RxUtil.errorConsumer())
                }
            }
        }

        val imageSize = image.getSizeForWidth(Screen.width(), square)
        if (imageSize != null) {
            primaryRequest?.dispose()

            primaryBitmap = null
            val cachedBitmap = if (VKImageLoader.isInCache(imageSize.getUrl())) VKImageLoader.getCachedBitmap(imageSize.getUrl()) else null

            primaryRequest = if (cachedBitmap != null) {
                // The primary image replaces the preview in displayBitmap, so any pending preview
                // load is cancelled.
                fallbackRequest?.dispose()
                primaryBitmap = cachedBitmap

                updateMatrix()
                view.invalidate()

                null
            } else {
                VKImageLoader.loadBitmap(Uri.parse(imageSize.getUrl()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            if (it != null) {
                                fallbackRequest?.dispose()
                                primaryBitmap = it

                                updateMatrix()
                                view.invalidate()
                            }
                        }, RxUtil.errorConsumer())
            }
        }
    }

    fun beginCrossfade() {
        crossfading = true
        bitmapPaint.alpha = 0
    }
}
