/*
 * With no save method, the post of the field video_file is the last call and its JSON answer is
 * the result.
 */
package com.dalsaza.lite.upload.tasks

import com.dalsaza.lite.upload.UploadTask
import org.json.JSONObject

/**
 * A video story; the upload's answer is the story.
 */
class VideoStoryUploadTask(file: String) : UploadTask<JSONObject>(file, "stories.getVideoUploadServer", "video_file", null) {
    class VideoStoryUploadSerializer : TaskSerializer<VideoStoryUploadTask>("VideoStoryUploadTask", { VideoStoryUploadTask(it.getString("file")!!) })
}
