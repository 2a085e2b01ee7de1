package com.dalsaza.lite.upload.tasks

import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.upload.UploadTask
import com.vk.dto.photo.Photo
import org.json.JSONObject

/**
 * Uploads a photo (form field "photo"); the save call answers the saved photos.
 */
abstract class PhotoUploadTask<T>(file: String, serverMethod: String, saveMethod: String, ownerId: Int = 0) :
    UploadTask<T>(file, serverMethod, "photo", saveMethod, ownerId)

/** The first photo of a save call's answer. */
internal fun savedPhoto(json: JSONObject) = PhotoAttachment(Photo(json.getJSONArray("response").getJSONObject(0)))
