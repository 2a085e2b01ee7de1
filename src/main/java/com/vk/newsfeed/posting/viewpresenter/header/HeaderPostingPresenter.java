/*
 * Keeps the communities shown in the posting header and pages them in through a PaginationHelper.
 * The helper is given a GroupsProvider, which builds each request through the interactor and
 * subscribes with the two consumers. Those consumers call back into onGroupsLoaded or
 * onGroupsLoadFailed, which update the list and hasMore and run onChanged. Offsets handed to the
 * helper count the user as slot 0, and the provider subtracts it again before calling the API. All
 * subscriptions gather in one composite that destroy disposes.
 */
package com.vk.newsfeed.posting.viewpresenter.header;

import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.data.VKList;
import com.vk.lists.PaginationHelper;
import com.vk.newsfeed.posting.PostingChildPresenter;
import com.vk.newsfeed.posting.PostingInteractor;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * The posting screen's header: who the post is published as, the user (first in the list) or one of the
 * communities the user manages, paged in from the API.
 */
public class HeaderPostingPresenter implements PostingChildPresenter {
    /**
     * Page size for the helper, and the fallback when loadNext gets no helper.
     */
    static final int PAGE_SIZE = 20;
    private final PostingInteractor interactor;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Only the communities; the user's slot is not stored here.
     */
    private final ArrayList<Group> groups = new ArrayList<>();
    private final PaginationHelper paginationHelper;
    /**
     * False until a page arrives, so loadMore does nothing before the first load finishes.
     */
    private boolean hasMore;
    private Runnable onChanged;

    public HeaderPostingPresenter(PostingInteractor interactor) {
        this.interactor = interactor;
        this.paginationHelper = new PaginationHelper(new GroupsProviderFactory(this).invoke(), PAGE_SIZE);
    }

    /**
     * Static accessors let the nested provider reach the private fields.
     */
    static PostingInteractor getInteractor(HeaderPostingPresenter presenter) {
        return presenter.interactor;
    }

    static CompositeDisposable getDisposables(HeaderPostingPresenter presenter) {
        return presenter.disposables;
    }

    /** Runs after each page of communities, loaded or failed. */
    public void setOnChanged(Runnable onChanged) {
        this.onChanged = onChanged;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void start() {
        // A reload runs whatever hasMore says, so onError can restart even after a failure cleared
        // it.
        paginationHelper.reload();
    }

    public void loadMore() {
        if (hasMore) paginationHelper.loadNext();
    }

    /** The list holds the user, then the groups, so the next offset counts one more than the groups. */
    void onGroupsLoaded(VKList<Group> page, boolean isReload) {
        if (isReload) groups.clear();
        groups.addAll(page);
        // Example with a total of 45: pages of 20, 20 and 5 give sizes 20, 40 and 45 and hasMore
        // true, true, false; the next offsets are 21 and 41, which loadNext turns into API offsets
        // 20 and 40.
        hasMore = groups.size() < page.total();
        paginationHelper.setNextOffset(1 + groups.size());
        if (onChanged != null) onChanged.run();
    }

    void onGroupsLoadFailed() {
        hasMore = false;
        if (onChanged != null) onChanged.run();
    }

    /** Publishing failed: the user's rights may have changed, so the communities are listed again. */
    @Override
    public void onError() {
        start();
    }

    public void destroy() {
        // A disposed CompositeDisposable disposes anything added later at once, so loads after
        // destroy are cancelled as soon as they are subscribed.
        disposables.dispose();
    }

    /**
     * Makes the header's groups provider.
     */
    static final class GroupsProviderFactory {
        final HeaderPostingPresenter presenter;

        GroupsProviderFactory(HeaderPostingPresenter presenter) {
            this.presenter = presenter;
        }

        GroupsProvider invoke() {
            return new GroupsProvider(this);
        }
    }

    public static final class GroupsProvider implements PaginationHelper.OffsetDataProvider<VKList<Group>>
    {
        final GroupsProviderFactory factory;

        GroupsProvider(final GroupsProviderFactory factory) {
            this.factory = factory;
        }

        @Override
        public Observable<VKList<Group>> loadNext(final int offset, final PaginationHelper paginationHelper) {
            final PostingInteractor interactor = HeaderPostingPresenter.getInteractor(this.factory.presenter);
            // Offset moves back by one and is clamped at 0: offset 0 or 1 requests 0, offset 21
            // requests 20.
            final int max = Math.max(0, offset - 1);
            int pageSize;
            if (paginationHelper != null) {
                pageSize = paginationHelper.getPageSize();
            }
            else {
                pageSize = PAGE_SIZE;
            }
            return interactor.getGroups(max, pageSize);
        }

        @Override
        public Observable<VKList<Group>> reload(final PaginationHelper paginationHelper, final boolean isPullToRefresh) {
            // A reload always restarts from offset 0 with the current page size.
            return this.loadNext(0, paginationHelper);
        }

        @Override
        public void onNewData(final Observable<VKList<Group>> observable, final boolean isReload, final PaginationHelper paginationHelper) {
            // A null observable means nothing to load, so no subscription is made.
            if (observable != null) {
                // Each subscription gets its own consumers carrying isReload, so a reload's page
                // replaces the list and a later page is appended to it.
                final Disposable disposable = observable.subscribe(new GroupsLoadedConsumer(this, isReload), new GroupsLoadErrorConsumer(this));
                // Only a non-null disposable is added to the presenter's disposables.
                if (disposable != null) {
                    HeaderPostingPresenter.getDisposables(this.factory.presenter).add(disposable);
                }
            }
        }
    }
}
