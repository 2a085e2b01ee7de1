/*
 * Shared, stateless error consumer that prints the throwable's stack trace and then shows a toast
 * from a fixed string resource.
 */
package com.vk.notifications;

import com.vk.core.util.ToastUtils;

import io.reactivex.functions.Consumer;

final class PrintStackErrorConsumer<T> implements Consumer<Throwable>
{
    public static final PrintStackErrorConsumer instance;
    
    static {
        instance = new PrintStackErrorConsumer();
    }
    
    @Override
    public final void accept(final Throwable error) {
        error.printStackTrace();
        ToastUtils.show(2131820938);
    }
}
