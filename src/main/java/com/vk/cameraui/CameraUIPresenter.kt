package com.vk.cameraui

import com.dalsaza.lite.stubs.CameraDevice
import com.vk.cameraui.entities.CameraStoryParams
import com.vk.core.util.AppContextHolder
import com.vk.dto.stories.model.StoryUploadParams
import java.io.File

/**
 * Takes the camera screen's shots: a tap on capture takes a photo, at most one each half second, as the params of a
 * new story.
 */
class CameraUIPresenter(private val camera: CameraDevice) {
    private val clickLock by lazy(ClickLockProvider)

    /** The last shot taken. */
    var story: CameraStoryParams? = null

    fun shouldHandleClick(): Boolean {
        if (clickLock.isLocked()) return false
        clickLock.lock()
        return true
    }

    fun handleClick() {
        val photo = File(AppContextHolder.context.cacheDir, "story_${System.currentTimeMillis()}.jpg")
        camera.takePicture(photo)
        story = CameraStoryParams(photo, StoryUploadParams())
    }
}
