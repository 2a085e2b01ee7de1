/*
 * Runs the photo flow with no owner, so no group_id is sent, and returns the save answer's first
 * photo; BatchUploadTask runs one of these per file.
 */
package com.dalsaza.lite.upload.tasks

import com.dalsaza.lite.attachments.PhotoAttachment
import org.json.JSONObject

/**
 * A photo for a message.
 */
class MessagesPhotoUploadTask(file: String) :
    PhotoUploadTask<PhotoAttachment>(file, "photos.getMessagesUploadServer", "photos.saveMessagesPhoto") {
    override fun parse(json: JSONObject) = savedPhoto(json)

    class MessagesPhotoUploadSerializer : TaskSerializer<MessagesPhotoUploadTask>("MessagesPhotoUploadTask", { MessagesPhotoUploadTask(it.getString("file")!!) })
}
