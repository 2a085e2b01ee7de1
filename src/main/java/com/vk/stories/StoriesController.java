/*
 * Holds a static loader for one owner's stories and a small holder for a changed story entry. The
 * loader returns the Disposable that exec gives back.
 */
package com.vk.stories;

import android.content.Context;

import com.vk.api.base.ApiCallback;
import com.vk.api.base.ApiRequest;
import com.vk.dto.stories.model.GetStoriesResponse;
import com.vk.dto.stories.model.StoryEntry;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Loads stories from the API.
 */
public class StoriesController {
    /** A story that changed. */
    public static class StoryUpdate {
        public final StoryEntry entry;

        public StoryUpdate(StoryEntry entry) {
            this.entry = entry;
        }
    }

    /** Loads one user's stories, with a progress dialog on the context while it runs. */
    public static Disposable getUserStories(int uid, Context context, ApiCallback<GetStoriesResponse> callback) {
        return new ApiRequest<GetStoriesResponse>("stories.get") {
            @Override
            public GetStoriesResponse parse(JSONObject json) throws Exception {
                // Only the response object is passed on; a reply lacking it makes parse throw a
                // JSONException.
                return new GetStoriesResponse(json.getJSONObject("response"));
            }
        }.param("owner_id", uid).param("extended", 1).setCallback(callback).wrapProgress(context).exec();
    }
}
