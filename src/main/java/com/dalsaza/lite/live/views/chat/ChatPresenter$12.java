package com.dalsaza.lite.live.views.chat;

import com.vk.core.util.ToastUtils;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer for one page request. Only completion marks the page handled and notifies the view, and
 * onNext values are ignored.
 */
class ChatPresenter$12 extends DisposableObserver<Boolean> {
    final int page;
    final ChatPresenter presenter;

    ChatPresenter$12(ChatPresenter chatPresenter, int i) {
        super();
        this.presenter = chatPresenter;
        this.page = i;
    }

    @Override
    public void onComplete() {
        this.presenter.handledPages.add(this.page);
        ToastUtils.show(2131821924);
        // The view may already be gone, so it is checked before onPageHandled.
        if (ChatPresenter.getView(this.presenter) != null) {
            ChatPresenter.getView(this.presenter).onPageHandled(this.page);
        }
    }

    @Override
    public void onNext(Boolean aBoolean) {
    }

    @Override
    public void onError(Throwable th) {
        ToastUtils.show(2131821920);
    }
}
