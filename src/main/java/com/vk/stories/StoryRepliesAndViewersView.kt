package com.vk.stories

import android.content.Context
import android.widget.TextView
import com.dalsaza.lite.R

/**
 * The count of a story's viewers under the story, kept up to date with the story's updates.
 */
class StoryRepliesAndViewersView(context: Context) : TextView(context) {
    internal val updateListener: ViewUpdateListener = ViewUpdateListener(this)

    fun updateFromSu(su: StoriesController.StoryUpdate) {
        text = context.getString(R.string.story_viewers, su.entry.count)
    }
}
