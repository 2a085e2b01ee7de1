/*
 * Rx consumer that tells the discover feed presenter its items have loaded once a discover
 * response arrives.
 */
package com.vk.newsfeed.presenters;

import com.vk.discover.DiscoverItemsResponse;

import io.reactivex.functions.Consumer;

final class DiscoverResponseConsumer<T> implements Consumer<DiscoverItemsResponse>
{
    final DiscoverFeedPresenter.ItemsLoader presenter;
    
    DiscoverResponseConsumer(final DiscoverFeedPresenter.ItemsLoader presenter) {
        this.presenter = presenter;
    }
    
    @Override
    public final void accept(final DiscoverItemsResponse discoverItemsResponse) {
        // The response is not read here, so the loader's feedPresenter receives only the signal.
        this.presenter.feedPresenter.onItemsLoaded();
    }
}
