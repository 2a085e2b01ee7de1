package com.vk.im.engine.models

import com.vk.dto.common.ImageSize

/** A picture of a known size at a url. */
class Image(width: Int, height: Int, url: String) : ImageSize(url, width, height)
