package com.vk.newsfeed.posting.viewpresenter.header;

import com.vk.lists.PaginationHelper;
import com.vk.newsfeed.posting.PostingInteractor;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.data.VKList;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public final class HeaderPostingPresenter$groupsProvider$2$1 implements PaginationHelper.OffsetDataProvider<VKList<Group>>
{
    final HeaderPostingPresenter$groupsProvider$2 this$0;
    
    HeaderPostingPresenter$groupsProvider$2$1(final HeaderPostingPresenter$groupsProvider$2 this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public Observable<VKList<Group>> loadNext(final int offset, final PaginationHelper paginationHelper) {
        final PostingInteractor interactor = HeaderPostingPresenter.getInteractor(this.this$0.this$0);
        // Offset moves back by one and is clamped at 0: offset 0 or 1 requests 0, offset 21
        // requests 20.
        final int max = Math.max(0, offset - 1);
        int pageSize;
        if (paginationHelper != null) {
            pageSize = paginationHelper.getPageSize();
        }
        else {
            HeaderPostingPresenter.getCompanion();
            // default page size
            pageSize = 20;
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
            final Disposable disposable = observable.subscribe(new GroupsLoadedConsumer(this, isReload), new GroupsLoadErrorConsumer(this));
            // Only a non-null disposable is added to the presenter's disposables.
            if (disposable != null) {
                HeaderPostingPresenter.getDisposables(this.this$0.this$0).add(disposable);
            }
        }
    }
}
