package com.vk.bridges

/**
 * Slot type of the VideoBridge bridge; the slice calls none of its members yet.
 */
interface VideoBridge
