package com.vk.stickers.a

/**
 * Slot type of the stickers bridge; the slice calls none of its members yet.
 */
interface StickersBridge
