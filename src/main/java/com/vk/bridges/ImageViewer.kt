package com.vk.bridges

/**
 * Slot type of the ImageViewer bridge; the slice calls none of its members yet.
 */
interface ImageViewer
