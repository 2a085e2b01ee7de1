/*
 * Makes the same calls as VideoUploadTask: video.save gives the upload address, the file goes in
 * video_file, and the post's answer is the result.
 */
package com.dalsaza.lite.upload.tasks.live_cover

import com.dalsaza.lite.upload.UploadTask
import org.json.JSONObject

/**
 * The live cover video of the community [ownerId]; the upload's answer is the saved video.
 */
class CoverVideoUploadTask(file: String, ownerId: Int) : UploadTask<JSONObject>(file, "video.save", "video_file", null, ownerId) {
    class CoverVideoUploadSerializer : TaskSerializer<CoverVideoUploadTask>("CoverVideoUploadTask", { CoverVideoUploadTask(it.getString("file")!!, it.getInt("owner_id")) })
}
