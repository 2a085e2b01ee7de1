/*
 * Wraps a Fresco drawee view. Setters configure the placeholder, the scale type and the
 * postprocessor, load builds a controller for an address, and clear drops the controller.
 */
package com.vk.imageloader.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.AttributeSet
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.imagepipeline.request.Postprocessor

/**
 * An image view that loads its picture by address through Fresco, with an optional postprocessor.
 */
open class VKImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SimpleDraweeView(context, attrs) {

    /**
     * Read only when load builds a request, so a change takes effect from the next load.
     */
    private var postprocessor: Postprocessor? = null

    fun setPostprocessor(postprocessor: Postprocessor?) {
        this.postprocessor = postprocessor
    }

    fun setPlaceholderColor(color: Int) {
        hierarchy.setPlaceholderImage(ColorDrawable(color))
    }

    fun setActualScaleType(scaleType: ScalingUtils.ScaleType) {
        hierarchy.actualImageScaleType = scaleType
    }

    @JvmOverloads
    fun load(url: String?, listener: ControllerListener<in ImageInfo>? = null) {
        // A null address drops the picture instead of loading one.
        if (url == null) {
            clear()
            return
        }
        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setPostprocessor(postprocessor).build()
        // Passing the current controller lets Fresco reuse it when it can; the listener, if one is
        // given, hears this request's events.
        controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            .setControllerListener(listener)
            .setOldController(controller)
            .build()
    }

    /** Drops the picture, leaving the placeholder. */
    fun clear() {
        // With no controller, the hierarchy shows its placeholder.
        controller = null
    }
}
