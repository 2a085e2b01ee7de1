package com.dalsaza.lite.upload.tasks.live_cover

import com.dalsaza.lite.upload.UploadTask
import org.json.JSONObject

/**
 * The cover photo of the community [ownerId].
 */
class CoverPhotoUploadTask(file: String, ownerId: Int) : UploadTask<JSONObject>(file, "photos.getOwnerCoverPhotoUploadServer", "photo", "photos.saveOwnerCoverPhoto", ownerId) {
    class CoverPhotoUploadSerializer : TaskSerializer<CoverPhotoUploadTask>("CoverPhotoUploadTask", { CoverPhotoUploadTask(it.getString("file")!!, it.getInt("owner_id")) })
}
