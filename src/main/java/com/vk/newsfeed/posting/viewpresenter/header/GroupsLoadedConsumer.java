package com.vk.newsfeed.posting.viewpresenter.header;

import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.data.VKList;

import io.reactivex.functions.Consumer;

/**
 * Hands a loaded page of communities to the header.
 */
final class GroupsLoadedConsumer implements Consumer<VKList<Group>> {
    private final HeaderPostingPresenter$groupsProvider$2$1 provider;
    private final boolean isReload;

    GroupsLoadedConsumer(HeaderPostingPresenter$groupsProvider$2$1 provider, boolean isReload) {
        this.provider = provider;
        this.isReload = isReload;
    }

    @Override
    public void accept(VKList<Group> groups) {
        provider.this$0.this$0.onGroupsLoaded(groups, isReload);
    }
}
