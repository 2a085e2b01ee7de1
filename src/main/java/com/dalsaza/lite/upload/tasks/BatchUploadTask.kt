/*
 * Keeps the files in the base file string, joined by newlines, so serialization stores them all;
 * execute splits them back.
 */
package com.dalsaza.lite.upload.tasks

import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.upload.UploadTask
import com.vk.bus.RxBus
import com.vk.upload.base.UploadUtils

/**
 * Several photos for a message, one after another (the files one per line); one Done event with all of them.
 */
class BatchUploadTask(files: List<String>) :
    UploadTask<List<PhotoAttachment>>(files.joinToString("\n"), "photos.getMessagesUploadServer", "photo", "photos.saveMessagesPhoto") {
    override fun execute(): List<PhotoAttachment> {
        val id = getId()
        // Each file runs as a MessagesPhotoUploadTask under this id and posts its own Progress and
        // Done; a failure throws out of map, so the later files are skipped.
        val result = file.split("\n").map { MessagesPhotoUploadTask(it).apply { setId(id) }.execute() }
        RxBus.instance().post(UploadUtils.Done(id, result))
        return result
    }

    class BatchUploadTaskSerializer : TaskSerializer<BatchUploadTask>("BatchUploadTask", { BatchUploadTask(it.getString("file")!!.split("\n")) })
}
