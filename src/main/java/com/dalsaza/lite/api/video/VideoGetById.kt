/*
 * Builds a request for one video to the execute.getVideoById method and turns its response into a
 * VideoFile plus the user or group that owns it. The constructor sets all request parameters once.
 * parseResponse reads the video, applies the start offset, clears flags when restricted and copies
 * owner details onto the video. The two nested subclasses share this parsing and differ only in
 * what parse returns.
 */
package com.dalsaza.lite.api.video

import android.os.SystemClock
import android.text.TextUtils
import com.vk.api.base.ApiConfig
import com.vk.api.base.ApiRequest
import com.vk.dto.common.VideoFile
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.models.Group
import com.dalsaza.lite.api.models.VideoOwner
import org.json.JSONObject

/**
 * The constructor is private, so only the nested subclasses create requests. ownerId and timestamp
 * are kept for parsing, and the other arguments only become parameters.
 */
open class VideoGetById<T> private constructor(
    private val ownerId: Int,
    videoId: Int,
    accessKey: String?,
    fields: String?,
    private val timestamp: Long
) : ApiRequest<T>("execute.getVideoById") {

    init {
        // With a key, the key is appended to the video id and also sent on its own: owner 5, video
        // 7 and key k give 5_7_k. Without a key the id is 5_7.
        if (!TextUtils.isEmpty(accessKey)) {
            param("videos", "${ownerId}_${videoId}_$accessKey")
            param("access_key", accessKey)
        } else {
            param("videos", "${ownerId}_$videoId")
        }

        param("fields", fields)
        param("owner_id", ownerId)
        param("extended", 1)
        param("func_v", 3)
    }

    protected fun parseResponse(json: JSONObject): Triple<VideoFile, UserProfile?, Group?> {
        val r = json.getJSONObject("response")
        val owner = r.getJSONObject("owner")
        val video = VideoFile(r.getJSONObject("video"))
        // The offset is kept only when it is positive and below the duration times 1000. For a
        // duration of 60 the limit is 60000, so 90000 or 0 leaves startTime unchanged.
        timestamp.takeIf { it > 0 && it < video.duration * 1000 }?.also { video.startTime = it }
        // These flags are cleared while the API callback reports a restriction
        val skipCache = ApiConfig.callback.isRestricted().not()
        video.apply {
            setUpdateTime(SystemClock.elapsedRealtime())
            canAdd = skipCache.and(canAdd)
            canComment = skipCache.and(canComment)
            canRepost = skipCache.and(canRepost)
            canEdit = skipCache.and(canEdit)
        }
        // A positive request owner or a positive userId on the video makes the owner JSON read as
        // a user. Otherwise it is read as a group, and that branch leaves ownerStatus untouched.
        return if (ownerId > 0 || video.userId > 0) {
            val user = UserProfile(owner)
            video.apply {
                ownerName = user.fullName
                ownerPhoto = user.photo
                ownerVerified = user.verified
                ownerStatus = user.status()
                // Only friend statuses 1 and 3 count as subscribed.
                ownerSubscribed = when (user.friendStatus) {
                    1,
                    3 -> true
                    else -> false
                }
            }
            Triple(video, user, null)
        } else {
            val group = Group(owner)
            video.apply {
                ownerName = group.name
                ownerPhoto = group.photo
                ownerVerified = group.verified
                ownerSubscribed = group.memberStatus > 0
            }
            Triple(video, null, group)
        }
    }

    companion object {
        class VideoFileRequest internal constructor(
            ownerId: Int,
            videoId: Int,
            accessKey: String?,
            fields: String?,
            timestamp: Long
        ) : VideoGetById<VideoFile>(ownerId, videoId, accessKey, fields, timestamp) {

            override fun parse(json: JSONObject) = parseVideo(json)

            fun parseVideo(json: JSONObject) = parseResponse(json).first
        }

        /** The video with the user or the group that owns it. */
        class VideoOwnerRequest(ownerId: Int, videoId: Int) : VideoGetById<VideoOwner>(ownerId, videoId, null, null, 0) {
            /**
             * This passes no key, no fields and a zero timestamp, so startTime is never set by
             * this request.
             */
            override fun parse(json: JSONObject) = parseResponse(json).let { VideoOwner(it.first, it.second, it.third) }
        }
    }
}
