/*
 * Declares an empty class whose only member is an empty companion object.
 */
package com.vk.upload.base

class PhotoUploadJob {
    companion object
}
