/*
 * Pages through newsfeed.getDiscover, gathering every page's entries in one list and passing that
 * list to the show callback. loadNext sends the request with the last saved start_from, guarded by
 * the loading and ended flags. The response updates the list, the cursor and ended before the
 * subscriber's consumer runs. Errors clear loading and are passed to the shared error consumer.
 */
package com.vk.newsfeed.presenters;

import com.vk.api.base.ApiRequest;
import com.vk.core.util.RxUtil;
import com.vk.discover.DiscoverItemsResponse;
import com.vk.dto.newsfeed.entries.NewsEntry;
import com.vk.newsfeed.contracts.NewsfeedCustomView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The discover feed: loads its pages one after another, keeps their entries and shows them all after each page.
 */
public class DiscoverFeedPresenter implements NewsfeedCustomView {
    private final ArrayList<NewsEntry> items = new ArrayList<>();
    private final ItemsLoader loader = new ItemsLoader(this);
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Function1<List<NewsEntry>, Unit> show;
    /**
     * Cursor for the next page; null before the first, so no start_from is sent.
     */
    private String nextFrom;
    private boolean loading;
    /** A page came without a next one. */
    private boolean ended;

    public DiscoverFeedPresenter(Function1<List<NewsEntry>, Unit> show) {
        this.show = show;
    }

    @Override
    public void onCreate() {
        loadNext();
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
    }

    /** Drops the pages kept and loads the first one again. */
    @Override
    public void refreshCustomFeed() {
        // clear cancels a load in flight but keeps the composite usable; dispose would cancel
        // every later load too.
        disposables.clear();
        items.clear();
        nextFrom = null;
        // Needed because a cancelled load never resets the flag itself.
        loading = false;
        ended = false;
        loadNext();
    }

    public List<NewsEntry> getItems() {
        return items;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Loads the next page, unless one is loading or the last page had none after it. */
    public void loadNext() {
        if (loading || ended) return;
        loading = true;
        disposables.add(loader.load(nextFrom));
    }

    void onItemsLoaded() {
        loading = false;
        // The live list is passed, not a copy.
        show.invoke(items);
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
            // doOnNext runs before the subscriber's success consumer, so the list, cursor and
            // ended flag are updated by then.
            return request.toUiObservable().doOnNext(response -> {
                feedPresenter.items.addAll(response.getItems());
                feedPresenter.nextFrom = response.getNextFrom();
                feedPresenter.ended = feedPresenter.nextFrom == null;
            }).subscribe(new DiscoverResponseConsumer<>(this), error -> {
                // nextFrom and ended are left as they were, so the next loadNext asks for the same
                // page again.
                feedPresenter.loading = false;
                RxUtil.errorConsumer().accept(error);
            });
        }
    }
}
