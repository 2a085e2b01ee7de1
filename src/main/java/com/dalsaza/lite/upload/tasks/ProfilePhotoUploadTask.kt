/*
 * Runs the base flow unchanged with the file in the field photo; the serializer restores owner_id,
 * so a rebuilt task keeps its owner.
 */
package com.dalsaza.lite.upload.tasks

import com.dalsaza.lite.upload.UploadTask
import org.json.JSONObject

/**
 * The main photo of the user, or of the community [ownerId] when it is negative.
 */
class ProfilePhotoUploadTask(file: String, ownerId: Int) : UploadTask<JSONObject>(file, "photos.getOwnerPhotoUploadServer", "photo", "photos.saveOwnerPhoto", ownerId) {
    class ProfilePhotoUploadTaskSerializer : TaskSerializer<ProfilePhotoUploadTask>("ProfilePhotoUploadTask", { ProfilePhotoUploadTask(it.getString("file")!!, it.getInt("owner_id")) })
}
