package com.vk.stickers.views.animation

import android.os.Build
import android.util.LruCache
import com.airbnb.lottie.LottieComposition

/** Creates the in-memory cache of Lottie compositions keyed by string. */
internal object InMemoryCacheProvider : () -> LruCache<String, LottieComposition?> {

    override fun invoke(): LruCache<String, LottieComposition?> {
        return createCache()
    }

    fun createCache(): LruCache<String, LottieComposition?> {
        // Capacity counts entries, not bytes: 25 compositions on API 21 and above, 15 below.
        val defaultCacheSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 25 else 15
        return LruCache<String, LottieComposition?>(defaultCacheSize)
    }
}
