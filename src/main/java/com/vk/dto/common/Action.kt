package com.vk.dto.common

/**
 * What a tap on an item of a feed or a notification does.
 */
abstract class Action
