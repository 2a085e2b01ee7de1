package com.vk.common.links.exceptions

/**
 * Opening a link was cancelled before it finished.
 */
class DisposableException : Exception()
