/*
 * Wraps a document upload as an upload job: createTask builds a DocumentUploadTask from the file
 * and owner id given in Params, and the serializer rebuilds the job from those two values.
 */
package com.vk.upload

import com.dalsaza.lite.upload.tasks.DocumentUploadTask
import com.vk.upload.base.UploadJob
import org.json.JSONObject

/**
 * Uploads a document as a queued upload job.
 */
class DocumentUploadJob(params: Params) : UploadJob<JSONObject>(params.file, params.ownerId) {
    override fun createTask() = DocumentUploadTask(file, ownerId)

    class Params(val file: String, val ownerId: Int) {
        companion object
    }

    class DocumentUploadJobSerializer : Serializer<DocumentUploadJob>("DocumentUploadJob", { file, ownerId -> DocumentUploadJob(Params(file, ownerId)) })
}
