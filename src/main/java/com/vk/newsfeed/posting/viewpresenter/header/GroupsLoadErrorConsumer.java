/*
 * Error side of a communities page subscription: it passes the error to the shared error consumer,
 * then tells the header presenter, reached through the provider's factory, that loading failed.
 */
package com.vk.newsfeed.posting.viewpresenter.header;

import com.vk.core.util.RxUtil;

import io.reactivex.functions.Consumer;

/**
 * Logs a failed page of communities and stops the paging.
 */
final class GroupsLoadErrorConsumer implements Consumer<Throwable> {
    private final HeaderPostingPresenter.GroupsProvider provider;

    GroupsLoadErrorConsumer(HeaderPostingPresenter.GroupsProvider provider) {
        this.provider = provider;
    }

    @Override
    public void accept(Throwable error) throws Exception {
        RxUtil.errorConsumer().accept(error);
        provider.factory.presenter.onGroupsLoadFailed();
    }
}
