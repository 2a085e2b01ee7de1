/*
 * Adds album_id to both calls after the base group_id, stores it for rebuilding, and turns the
 * save answer into its first photo.
 */
package com.dalsaza.lite.upload.tasks

import com.dalsaza.lite.attachments.PhotoAttachment
import com.vk.api.base.ApiRequest
import com.vk.instantjobs.PersistedArgs
import org.json.JSONObject

/**
 * A photo for the album [albumId] of [ownerId].
 */
class AlbumPhotoUploadTask(file: String, private val albumId: Int, ownerId: Int) :
    PhotoUploadTask<PhotoAttachment>(file, "photos.getUploadServer", "photos.save", ownerId) {
    override fun params(request: ApiRequest<*>) {
        // Without this call a negative ownerId would send no group_id.
        super.params(request)
        request.param("album_id", albumId)
    }

    override fun putArgs(args: PersistedArgs) = args.putInt("album_id", albumId)

    override fun parse(json: JSONObject) = savedPhoto(json)

    /**
     * Reads album_id and owner_id back from what serialize and putArgs wrote.
     */
    class AlbumPhotoUploadSerializer : TaskSerializer<AlbumPhotoUploadTask>("AlbumPhotoUploadTask", { AlbumPhotoUploadTask(it.getString("file")!!, it.getInt("album_id"), it.getInt("owner_id")) })
}
