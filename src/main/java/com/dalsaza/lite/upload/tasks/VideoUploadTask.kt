/*
 * video.save is the server call here, so it must answer upload_url; with no save method, the
 * post's answer is the result.
 */
package com.dalsaza.lite.upload.tasks

import com.dalsaza.lite.upload.UploadTask
import org.json.JSONObject

/**
 * A video; the upload's answer is the saved video.
 */
class VideoUploadTask(file: String, ownerId: Int) : UploadTask<JSONObject>(file, "video.save", "video_file", null, ownerId) {
    class VideoUploadTaskSerializer : TaskSerializer<VideoUploadTask>("VideoUploadTask", { VideoUploadTask(it.getString("file")!!, it.getInt("owner_id")) })
}
