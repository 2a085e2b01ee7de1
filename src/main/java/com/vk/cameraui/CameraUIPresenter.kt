/*
 * Sits between the view and the camera. The view calls shouldHandleClick before handleClick, which
 * writes a photo to a new cache file and hands its params to the view's editor. The editor's
 * publish button calls publish, which finishes the activity with the story as its result.
 */
package com.vk.cameraui

import android.app.Activity
import android.content.Intent
import com.dalsaza.lite.stubs.CameraDevice
import com.vk.cameraui.entities.CameraStoryParams
import com.vk.core.util.AppContextHolder
import com.vk.dto.newsfeed.Owner
import com.vk.dto.stories.model.PublishStoryContainer
import com.vk.dto.stories.model.PublishStoryEntry
import com.vk.dto.stories.model.StoryOwner
import com.vk.dto.stories.model.StoryUploadParams
import java.io.File

/**
 * Takes the camera screen's shots: a tap on capture takes a photo, at most one each half second, as the params of a
 * new story, and opens the story editor with it. Publishing hands the story back as the screen's result, with where
 * the camera was opened from.
 */
class CameraUIPresenter(private val camera: CameraDevice, private val view: CameraUIView, private val ownerId: Int,
                        private val ref: String?, private val source: String?) {
    private val clickLock by lazy(ClickLockProvider)

    /** The last shot taken. */
    var story: CameraStoryParams? = null

    /** The chosen tab's kind of content. */
    var contentType = ContentType.STORY

    fun shouldHandleClick(): Boolean {
        // Accepting a click also takes the lock, so checking and locking happen in one call; a
        // call made while locked changes nothing.
        if (clickLock.isLocked()) return false
        clickLock.lock()
        return true
    }

    fun handleClick() {
        // The name carries the current time in milliseconds, so shots taken in different
        // milliseconds get different files.
        val photo = File(AppContextHolder.context.cacheDir, "story_${System.currentTimeMillis()}.jpg")
        camera.takePicture(photo)
        story = CameraStoryParams(photo, StoryUploadParams()).also { view.openEditor(it) }
    }

    /** The story of the shot, owned by the camera's owner, as the screen's result ("story", "ref", "source"). */
    fun publish(story: CameraStoryParams) {
        val entry = PublishStoryEntry().apply { previewUrl = story.getMediaUri() }
        val container = PublishStoryContainer(StoryOwner(Owner(ownerId)), entry)
        // The view's context must be an Activity, or this cast throws.
        val activity = view.context as Activity
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("story", container).putExtra("ref", ref).putExtra("source", source))
        activity.finish()
    }
}
