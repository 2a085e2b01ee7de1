package com.vk.imageloader.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.AttributeSet
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.GenericDraweeView
import com.vk.core.util.RxUtil
import com.vk.imageloader.VKImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * A picture loaded by address through VKImageLoader, over a placeholder until it comes.
 */
open class VKImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GenericDraweeView(context, attrs) {
    private var request: Disposable? = null

    /** The address of the last load, or null. */
    var url: String? = null
        private set

    fun setPlaceholderColor(color: Int) {
        hierarchy.setPlaceholderImage(ColorDrawable(color))
    }

    fun setActualScaleType(scaleType: ScalingUtils.ScaleType) {
        hierarchy.actualImageScaleType = scaleType
    }

    /** Shows the placeholder, then the picture at url; null clears it. */
    fun load(url: String?) {
        request?.dispose()
        this.url = url
        hierarchy.reset()
        if (url.isNullOrEmpty()) return
        request = VKImageLoader.loadBitmap(Uri.parse(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ hierarchy.setImage(BitmapDrawable(resources, it), 1f, true) }, RxUtil.errorConsumer())
    }

    fun clear() = load(null)
}
