/*
 * Each subclass passes its upload id to the base, so a listener can match any event to its upload
 * through getId.
 */
package com.vk.upload.base

/**
 * An upload event on the bus, for the upload with this id: [Progress] in percent, then [Done] with the result or
 * [Failed] with the error.
 */
open class UploadUtils(private val id: Int) {
    fun getId() = id

    class Progress(id: Int, val percent: Int) : UploadUtils(id)

    class Done(id: Int, val result: Any?) : UploadUtils(id)

    class Failed(id: Int, val error: Exception) : UploadUtils(id)
}
