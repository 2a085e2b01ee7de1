package com.vk.api.base

/**
 * The caller that a request runs for.
 */
open class ApiThreadHolder
