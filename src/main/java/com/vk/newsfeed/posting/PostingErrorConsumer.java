/*
 * Rx error consumer that passes a failure on to the posting presenter's current child presenter.
 */
package com.vk.newsfeed.posting;

import io.reactivex.functions.Consumer;

final class PostingErrorConsumer<T> implements Consumer<Throwable>
{
    final PostingPresenter presenter;
    
    PostingErrorConsumer(final PostingPresenter presenter) {
        this.presenter = presenter;
    }
    
    @Override
    public final void accept(final Throwable error) {
        final PostingChildPresenter childPresenter = PostingPresenter.getChildPresenter(this.presenter);
        // When there is no child presenter, the error is dropped without any report.
        if (childPresenter != null) {
            childPresenter.onError();
        }
    }
}
