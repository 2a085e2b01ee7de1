/*
 * Shared, stateless error consumer that shows a toast from a fixed string resource and discards
 * the throwable itself.
 */
package com.vk.notifications;

import com.vk.core.util.ToastUtils;

import io.reactivex.functions.Consumer;

final class ShowErrorToastConsumer<T> implements Consumer<Throwable>
{
    public static final ShowErrorToastConsumer instance;
    
    static {
        instance = new ShowErrorToastConsumer();
    }
    
    @Override
    public final void accept(final Throwable error) {
        ToastUtils.show(2131820938);
    }
}
