package com.vk.imageloader.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.view.SimpleDraweeView

/**
 * An image view that loads its picture by address through Fresco.
 */
open class VKImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SimpleDraweeView(context, attrs) {
    /** The address last asked for. */
    var url: String? = null
        private set

    fun load(url: String?) = load(url, null)

    /** Loads the picture at this address; the listener hears of its success or failure. */
    fun load(url: String?, listener: ControllerListener<Any>?) {
        this.url = url
        controller = Fresco.newDraweeControllerBuilder()
                .setUri(url?.let { Uri.parse(it) })
                .setControllerListener(listener)
                .setOldController(controller)
                .build()
    }
}
