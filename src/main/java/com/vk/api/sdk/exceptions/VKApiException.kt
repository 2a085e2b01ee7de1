package com.vk.api.sdk.exceptions

/** A failed API call. */
open class VKApiException(message: String?, cause: Throwable? = null) : Exception(message, cause)

/** An API answer that could not be read. */
class VKApiIllegalResponseException(cause: Throwable) : VKApiException(cause.message, cause)
