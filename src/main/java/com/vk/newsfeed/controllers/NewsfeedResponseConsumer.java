/*
 * Rx consumer that, on each newsfeed response, asks the shared NewsfeedController to refresh the
 * source it was built for.
 */
package com.vk.newsfeed.controllers;

import com.dalsaza.lite.api.newsfeed.NewsfeedGet;

import io.reactivex.functions.Consumer;

final class NewsfeedResponseConsumer<T> implements Consumer<NewsfeedGet.Response>
{
    final int sourceId;
    
    NewsfeedResponseConsumer(final int sourceId) {
        this.sourceId = sourceId;
    }
    
    /**
     * The response contents are ignored, and only the sourceId captured at construction decides
     * what gets refreshed.
     */
    @Override
    public final void accept(final NewsfeedGet.Response response) {
        // the delay argument takes its default value
        NewsfeedController.INSTANCE.refresh(this.sourceId);
    }
}
