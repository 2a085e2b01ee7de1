/*
 * Builds layered avatar image views for profiles: a three-layer stack and a six-layer grid. Each
 * layer is placed by its margins and rounded by its corner radii.
 */
@file:JvmName("ProfileViewsFactory")

package com.vk.profile

import android.content.Context
import com.vk.imageloader.view.VKLayerImageView
import me.grishka.appkit.utils.V

// Margins place each layer; corner radii round only the outer corners of the whole image
fun createAvatarStack(context: Context): VKLayerImageView {
    return VKLayerImageView(context, 3).apply {
        setLayerMargins(0, 0, 0, V.a(42F) + V.a(2F), 0)
        setLayerMargins(1, V.a(130F) - V.a(42F), 0, 0, V.a(42F) + V.a(2F))
        setLayerMargins(2, V.a(130F) - V.a(42F), V.a(42F) + V.a(2F), 0, 0)
        setLayerCornerRadii(0, V.a(2F), 0, 0, V.a(2F))
        setLayerCornerRadii(1, 0, V.a(2F), 0, 0)
        setLayerCornerRadii(2, 0, 0, V.a(2F), 0)
    }
}

fun createAvatarGrid(context: Context): VKLayerImageView {
    // padding is one grid step; layers 0–2 and 3–5 form two rows of three, and each layer's
    // margins are built from 0, padding and padding*2.
    val padding = V.a(42F) + V.a(2F)
    return VKLayerImageView(context, 6).apply {
        setLayerMargins(0, 0, 0, padding * 2, padding)
        setLayerMargins(1, padding, 0, padding, padding)
        setLayerMargins(2, padding * 2, 0, 0, padding)
        setLayerMargins(3, 0, padding, padding * 2, 0)
        setLayerMargins(4, padding, padding, padding, 0)
        setLayerMargins(5, padding * 2, padding, 0, 0)
        // Only the four outermost layers get a radius, on one corner each; the middle layers 1 and
        // 4 stay square.
        setLayerCornerRadii(0, V.a(2F), 0, 0, 0)
        setLayerCornerRadii(1, 0, 0, 0, 0)
        setLayerCornerRadii(2, 0, V.a(2F), 0, 0)
        setLayerCornerRadii(3, 0, 0, 0, V.a(2F))
        setLayerCornerRadii(4, 0, 0, 0, 0)
        setLayerCornerRadii(5, 0, 0, V.a(2F), 0)
    }
}
