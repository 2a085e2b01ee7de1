package com.vk.bridges

/**
 * Slot type of the UploadBridge bridge; the slice calls none of its members yet.
 */
interface UploadBridge
