package com.vk.newsfeed.posting.viewpresenter.header;

/**
 * Makes the header's groups provider.
 */
final class HeaderPostingPresenter$groupsProvider$2 {
    final HeaderPostingPresenter this$0;

    HeaderPostingPresenter$groupsProvider$2(HeaderPostingPresenter this$0) {
        this.this$0 = this$0;
    }

    HeaderPostingPresenter$groupsProvider$2$1 invoke() {
        return new HeaderPostingPresenter$groupsProvider$2$1(this);
    }
}
