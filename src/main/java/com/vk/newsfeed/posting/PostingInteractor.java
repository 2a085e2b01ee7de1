/*
 * Builds the API request for one page of the communities the user administers, as the posting
 * header pages through them. The request is groups.get with the admin filter and extended data,
 * and its parser turns each JSON object of the list into a Group.
 */
package com.vk.newsfeed.posting;

import com.dalsaza.lite.api.ListAPIRequest;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.data.JsonParser;
import com.dalsaza.lite.data.VKList;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;

/**
 * The posting screen's calls to the API.
 */
public class PostingInteractor {
    /** A page of the communities the user manages, which a post may be published from. */
    public Observable<VKList<Group>> getGroups(int offset, int count) {
        return new ListAPIRequest<Group>("groups.get", new JsonParser<Group>() {
            @Override
            public Group parse(JSONObject json) throws JSONException {
                return new Group(json);
            }
        }).param("filter", "admin").param("extended", 1).param("offset", offset).param("count", count)
                .toUiObservable();
    }
}
