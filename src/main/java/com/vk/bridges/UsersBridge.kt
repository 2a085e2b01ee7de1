package com.vk.bridges

/**
 * Slot type of the UsersBridge bridge; the slice calls none of its members yet.
 */
interface UsersBridge
