package com.vk.stories

import com.vk.attachpicker.notifications.NotificationListener

internal class ViewUpdateListener(private val view: StoryRepliesAndViewersView) : NotificationListener<StoriesController.StoryUpdate> {

    /**
     * The id and list id are ignored. Only the update reaches the view.
     */
    override fun onNotification(id: Int, listId: Int, update: StoriesController.StoryUpdate) {
        view.updateFromStoryUpdate(update)
    }

}
