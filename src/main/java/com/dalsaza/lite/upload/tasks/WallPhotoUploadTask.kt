/*
 * Runs the photo flow for the owner, adding group_id when it is negative, and returns the first
 * photo of photos.saveWallPhoto's answer.
 */
package com.dalsaza.lite.upload.tasks

import com.dalsaza.lite.attachments.PhotoAttachment
import org.json.JSONObject

/**
 * A photo for a post on the wall of [ownerId].
 */
class WallPhotoUploadTask(file: String, ownerId: Int) :
    PhotoUploadTask<PhotoAttachment>(file, "photos.getWallUploadServer", "photos.saveWallPhoto", ownerId) {
    override fun parse(json: JSONObject) = savedPhoto(json)

    class WallPhotoUploadTaskSerializer : TaskSerializer<WallPhotoUploadTask>("WallPhotoUploadTask", { WallPhotoUploadTask(it.getString("file")!!, it.getInt("owner_id")) })
}
