package com.vk.stories

import com.vk.attachpicker.notifications.NotificationListener

internal class ViewUpdateListener(private val view: StoryRepliesAndViewersView) : NotificationListener<StoriesController.StoryUpdate> {

    /**
     * Position and list id are ignored. Only the update reaches the view.
     */
    override fun onNotification(pos: Int, listId: Int, su: StoriesController.StoryUpdate) {
        view.updateFromSu(su)
    }

}
