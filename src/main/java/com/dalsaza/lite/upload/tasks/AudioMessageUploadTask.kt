/*
 * Changes the base flow in two places: the type parameter and the parse step.
 */
package com.dalsaza.lite.upload.tasks

import com.dalsaza.lite.upload.UploadTask
import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * A voice message, saved as a document of type "audio_message"; the result is its attachment ("doc<owner>_<id>").
 */
class AudioMessageUploadTask(file: String) : UploadTask<String>(file, "docs.getMessagesUploadServer", "file", "docs.save") {
    /**
     * No super call, so group_id is never sent; ownerId is always 0 here.
     */
    override fun params(request: ApiRequest<*>) {
        request.param("type", "audio_message")
    }

    /**
     * response.audio_message with owner_id 5 and id 7 gives doc5_7.
     */
    override fun parse(json: JSONObject) = json.getJSONObject("response").getJSONObject("audio_message").let { "doc${it.getInt("owner_id")}_${it.getInt("id")}" }

    class AudioMessageUploadSerializer : TaskSerializer<AudioMessageUploadTask>("AudioMessageUploadTask", { AudioMessageUploadTask(it.getString("file")!!) })
}
