/*
 * Sends the post to the wall.post method and passes the post id from the response to the caller's
 * consumer. Failures go to a PostingErrorConsumer built with this presenter, which can reach the
 * child presenter through the package-level static accessor.
 */
package com.vk.newsfeed.posting;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Publishes the post of the posting screen; a failure goes to the part of the screen set as its child.
 */
public class PostingPresenter {
    /**
     * Null until setChildPresenter is called.
     */
    private PostingChildPresenter childPresenter;

    static PostingChildPresenter getChildPresenter(PostingPresenter presenter) {
        return presenter.childPresenter;
    }

    public void setChildPresenter(PostingChildPresenter childPresenter) {
        this.childPresenter = childPresenter;
    }

    /** Posts the message on the owner's wall and hands on the new post's id. */
    public Disposable publish(int ownerId, String message, Consumer<Integer> onPosted) {
        return new ApiRequest<Integer>("wall.post") {
            @Override
            public Integer parse(JSONObject json) throws Exception {
                // The id is read from the post_id field of the response object; a reply without
                // either makes org.json throw here.
                return json.getJSONObject("response").getInt("post_id");
            }
        }.param("owner_id", ownerId).param("message", message).toUiObservable()
                .subscribe(onPosted, new PostingErrorConsumer<>(this));
    }
}
