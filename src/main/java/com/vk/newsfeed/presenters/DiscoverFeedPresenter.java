package com.vk.newsfeed.presenters;

import com.vk.api.base.ApiRequest;
import com.vk.core.util.RxUtil;
import com.vk.discover.DiscoverItemsResponse;
import com.vk.dto.newsfeed.entries.NewsEntry;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The discover feed: loads its pages one after another and keeps their entries.
 */
public class DiscoverFeedPresenter {
    private final ArrayList<NewsEntry> items = new ArrayList<>();
    private final ItemsLoader loader = new ItemsLoader(this);
    private String nextFrom;
    private boolean loading;

    public List<NewsEntry> getItems() {
        return items;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Loads the next page, unless one is loading. */
    public Disposable loadNext() {
        if (loading) return null;
        loading = true;
        return loader.load(nextFrom);
    }

    void onItemsLoaded() {
        loading = false;
    }

    static final class ItemsLoader {
        final DiscoverFeedPresenter feedPresenter;

        ItemsLoader(DiscoverFeedPresenter feedPresenter) {
            this.feedPresenter = feedPresenter;
        }

        Disposable load(String startFrom) {
            ApiRequest<DiscoverItemsResponse> request = new ApiRequest<DiscoverItemsResponse>("newsfeed.getDiscover") {
                @Override
                public DiscoverItemsResponse parse(JSONObject json) {
                    return DiscoverItemsResponse.Companion.parse(json);
                }
            };
            if (startFrom != null) request.param("start_from", startFrom);
            return request.toUiObservable().doOnNext(response -> {
                feedPresenter.items.addAll(response.getItems());
                feedPresenter.nextFrom = response.getNextFrom();
            }).subscribe(new DiscoverResponseConsumer<>(this), error -> {
                feedPresenter.loading = false;
                RxUtil.errorConsumer().accept(error);
            });
        }
    }
}
