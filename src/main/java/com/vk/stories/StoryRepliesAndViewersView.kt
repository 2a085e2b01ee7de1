/*
 * A text view that shows a viewer count taken from story updates. It owns an update listener
 * created with it and an error callback that only logs.
 */
package com.vk.stories

import android.content.Context
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.utils.L
import io.reactivex.functions.Consumer

/**
 * The count of a story's viewers under the story, kept up to date with the story's updates.
 */
class StoryRepliesAndViewersView(context: Context) : TextView(context) {
    internal val updateListener: ViewUpdateListener = ViewUpdateListener(this)

    fun updateFromStoryUpdate(update: StoriesController.StoryUpdate) {
        // Each update replaces the whole text, filled from the story_viewers string with the
        // entry's count.
        text = context.getString(R.string.story_viewers, update.entry.count)
    }

    /**
     * Error callback for Rx subscriptions that passes the throwable to L.d.
     */
    internal object ErrorLogger : Consumer<Throwable> {
        override fun accept(it: Throwable?) {
            L.d(it)
        }

    }
}
