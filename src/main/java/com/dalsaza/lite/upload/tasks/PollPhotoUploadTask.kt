/*
 * Runs the base flow unchanged with the file in the field photo; the result is polls.savePhoto's
 * whole answer.
 */
package com.dalsaza.lite.upload.tasks

import com.dalsaza.lite.upload.UploadTask
import org.json.JSONObject

/**
 * A poll's background photo.
 */
class PollPhotoUploadTask(file: String) : UploadTask<JSONObject>(file, "polls.getPhotoUploadServer", "photo", "polls.savePhoto") {
    class PollPhotoUploadSerializer : TaskSerializer<PollPhotoUploadTask>("PollPhotoUploadTask", { PollPhotoUploadTask(it.getString("file")!!) })
}
