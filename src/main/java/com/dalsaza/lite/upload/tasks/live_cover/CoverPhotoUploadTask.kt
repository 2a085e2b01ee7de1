/*
 * Extends only execute; the calls, parsing and storing are the base ones.
 */
package com.dalsaza.lite.upload.tasks.live_cover

import com.dalsaza.lite.upload.UploadTask
import com.vk.webapp.CoverUploadEvent
import com.vk.webapp.CoverUploadEventBus
import org.json.JSONObject

/**
 * The cover photo of the community [ownerId]; once saved, the screens of that community hear of it.
 */
class CoverPhotoUploadTask(file: String, ownerId: Int) : UploadTask<JSONObject>(file, "photos.getOwnerCoverPhotoUploadServer", "photo", "photos.saveOwnerCoverPhoto", ownerId) {
    /**
     * The event goes out only after execute returns, so a failed upload sends none; ownerId -42
     * gives CoverUploadEvent(42).
     */
    override fun execute() = super.execute().also { CoverUploadEventBus.INSTANCE.bus.post(CoverUploadEvent(-ownerId)) }

    class CoverPhotoUploadSerializer : TaskSerializer<CoverPhotoUploadTask>("CoverPhotoUploadTask", { CoverPhotoUploadTask(it.getString("file")!!, it.getInt("owner_id")) })
}
