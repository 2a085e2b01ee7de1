package com.dalsaza.lite.upload.tasks

import com.dalsaza.lite.upload.UploadTask
import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * A voice message., saved as a document of type "audio_message".
 */
class AudioMessageUploadTask(file: String) : UploadTask<JSONObject>(file, "docs.getMessagesUploadServer", "file", "docs.save") {
    override fun params(request: ApiRequest<*>) {
        request.param("type", "audio_message")
    }

    class AudioMessageUploadSerializer : TaskSerializer<AudioMessageUploadTask>("AudioMessageUploadTask", { AudioMessageUploadTask(it.getString("file")!!) })
}
