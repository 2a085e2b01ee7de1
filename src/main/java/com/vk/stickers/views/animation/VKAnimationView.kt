/*
 * Keeps parsed animations in a lazily created companion cache keyed by name, shared by every
 * instance.
 */
package com.vk.stickers.views.animation

import android.content.Context
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory

/**
 * Plays an animated sticker; each animation is parsed once and then taken from a cache that all these views share.
 */
open class VKAnimationView(context: Context) : LottieAnimationView(context) {

    fun setAnimation(name: String, json: String) {
        // A cached name wins, so different JSON passed later under the same name is ignored. A
        // parse that yields no composition leaves the current animation untouched and caches
        // nothing.
        val composition = cache.get(name) ?: LottieCompositionFactory.fromJsonStringSync(json, null).value
        if (composition != null) {
            cache.put(name, composition)
            setComposition(composition)
        }
    }

    companion object {
        val cache by lazy(InMemoryCacheProvider)
    }
}
