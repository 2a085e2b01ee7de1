/*
 * Success side of a communities page subscription, created per request by
 * GroupsProvider.onNewData. It forwards the page and whether it answers a reload, so the presenter
 * knows to clear its list first.
 */
package com.vk.newsfeed.posting.viewpresenter.header;

import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.data.VKList;

import io.reactivex.functions.Consumer;

/**
 * Hands a loaded page of communities to the header.
 */
final class GroupsLoadedConsumer implements Consumer<VKList<Group>> {
    private final HeaderPostingPresenter.GroupsProvider provider;
    private final boolean isReload;

    GroupsLoadedConsumer(HeaderPostingPresenter.GroupsProvider provider, boolean isReload) {
        this.provider = provider;
        this.isReload = isReload;
    }

    @Override
    public void accept(VKList<Group> groups) {
        provider.factory.presenter.onGroupsLoaded(groups, isReload);
    }
}
