/*
 * Runs the base flow unchanged; the result is audio.save's whole JSON answer, and only the file
 * path is stored for rebuilding.
 */
package com.dalsaza.lite.upload.tasks

import com.dalsaza.lite.upload.UploadTask
import org.json.JSONObject

/**
 * An audio track for the user's music.
 */
class AudioUploadTask(file: String) : UploadTask<JSONObject>(file, "audio.getUploadServer", "file", "audio.save") {
    class AudioUploadSerializer : TaskSerializer<AudioUploadTask>("AudioUploadTask", { AudioUploadTask(it.getString("file")!!) })
}
