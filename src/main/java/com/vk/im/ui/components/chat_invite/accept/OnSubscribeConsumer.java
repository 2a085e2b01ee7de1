/*
 * Rx hook that takes the subscription's Disposable only as a signal and shows progress on the
 * given ChatInviteComponent's view controller.
 */
package com.vk.im.ui.components.chat_invite.accept;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

final class OnSubscribeConsumer<T> implements Consumer<Disposable> {
    final ChatInviteComponent component;

    OnSubscribeConsumer(ChatInviteComponent component) {
        this.component = component;
    }

    @Override
    public final void accept(Disposable disposable) {
        // The view controller is reached through a static accessor on ChatInviteComponent, not
        // through a field of this class.
        ChatInviteComponent.getVc(this.component).showProgress();
    }
}
