package com.vk.dto.common

/**
 * The marks of a verified page: the page's own check and the ministry's.
 */
class VerifyInfo(val isVerified: Boolean, val isMniVerified: Boolean)
