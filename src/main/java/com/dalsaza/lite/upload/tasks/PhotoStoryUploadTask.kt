/*
 * A null save method makes execute skip the save call and parse the upload server's own answer
 * unchanged.
 */
package com.dalsaza.lite.upload.tasks

import com.dalsaza.lite.upload.UploadTask
import org.json.JSONObject

/**
 * A photo story; the upload's answer is the story.
 */
class PhotoStoryUploadTask(file: String) : UploadTask<JSONObject>(file, "stories.getPhotoUploadServer", "file", null) {
    class PhotoStoryUploadSerializer : TaskSerializer<PhotoStoryUploadTask>("PhotoStoryUploadTask", { PhotoStoryUploadTask(it.getString("file")!!) })
}
