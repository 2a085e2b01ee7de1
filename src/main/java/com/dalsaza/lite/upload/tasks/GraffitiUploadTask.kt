/*
 * Runs the base flow with type graffiti and returns docs.save's whole answer.
 */
package com.dalsaza.lite.upload.tasks

import com.dalsaza.lite.upload.UploadTask
import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * A graffiti for a message., saved as a document of type "graffiti".
 */
class GraffitiUploadTask(file: String) : UploadTask<JSONObject>(file, "docs.getMessagesUploadServer", "file", "docs.save") {
    /**
     * No super call, so group_id is never sent; ownerId is always 0 here.
     */
    override fun params(request: ApiRequest<*>) {
        request.param("type", "graffiti")
    }

    class GraffitiUploadSerializer : TaskSerializer<GraffitiUploadTask>("GraffitiUploadTask", { GraffitiUploadTask(it.getString("file")!!) })
}
