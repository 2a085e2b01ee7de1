/*
 * Runs the base flow unchanged; the serializer restores owner_id, so a rebuilt task uploads for
 * the same owner.
 */
package com.dalsaza.lite.upload.tasks

import com.dalsaza.lite.upload.UploadTask
import org.json.JSONObject

/**
 * A document, for the community [ownerId] when it is negative.
 */
class DocumentUploadTask(file: String, ownerId: Int) : UploadTask<JSONObject>(file, "docs.getUploadServer", "file", "docs.save", ownerId) {
    class DocumentUploadTaskSerializer : TaskSerializer<DocumentUploadTask>("DocumentUploadTask", { DocumentUploadTask(it.getString("file")!!, it.getInt("owner_id")) })
}
