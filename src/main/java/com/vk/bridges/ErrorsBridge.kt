package com.vk.bridges

/**
 * Slot type of the ErrorsBridge bridge; the slice calls none of its members yet.
 */
interface ErrorsBridge
