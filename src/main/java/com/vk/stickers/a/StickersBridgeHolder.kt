/*
 * Global StickersBridge; reading it before assignment throws UninitializedPropertyAccessException.
 */
package com.vk.stickers.a

lateinit var stickersBridge: StickersBridge
