/*
 * Params holds only a title, which may be null.
 */
package com.dalsaza.lite.upload

/**
 * What the notification of an upload shows.
 */
object UploadNotification {
    class Params(val title: String?)
}
