/*
 * Inflates its layout into itself at construction.
 */
package com.vk.lists

import android.content.Context
import android.view.LayoutInflater
import com.dalsaza.lite.R

/**
 * The error view of its layout: the error and a "tap to retry" line.
 */
open class DefaultErrorView(context: Context?) : AbstractErrorView(context) {

    init {
        // getLayoutId is called from init, so an override runs before its class's own properties
        // are set.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)
    }

    open fun getLayoutId(): Int = R.layout.default_error_view
}
