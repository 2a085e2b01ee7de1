package com.vk.dto.masks

/**
 * A camera mask and the user or community that made it.
 */
class Mask(val id: Int, val authorId: Int)
