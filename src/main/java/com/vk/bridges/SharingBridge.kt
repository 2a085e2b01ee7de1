package com.vk.bridges

/**
 * Slot type of the SharingBridge bridge; the slice calls none of its members yet.
 */
interface SharingBridge
