package com.vk.stickers.a

/**
 * Slot type of the stickers bridge; nothing calls its members.
 */
interface StickersBridge
