/*
 * When signed in, refreshes menu counters through two independent requests: a counters request
 * with its own callback, and an unread-dialogs count from the IM engine, using the CACHE source,
 * that is written to MenuCountersState. When not authorized nothing is sent and the counters keep
 * their values.
 */
package com.dalsaza.lite;

import com.vk.bridges.AuthBridge;
import com.vk.im.engine.ImEngine;
import com.vk.im.engine.commands.dialogs.DialogsCountGetCmd;
import com.vk.im.engine.models.EntityValue;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.dalsaza.lite.im.ImEngineProvider;
import com.dalsaza.lite.utils.L;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiConsumer;

public class MenuCounterUpdater {
    private static final String TAG = "m";

    public static void updateCounters() {
        if (AuthBridge.getInstance().isAuthorized()) {
            // Fire-and-forget: its result is handled only by CountersCallback, and it does not
            // wait for the dialog count below.
            new CountersRequest("execute.getCountersAndInfo").setCallback(new CountersCallback()).exec();
            // the caller's class name tags the IM engine request
            String className = new Throwable().getStackTrace()[1].getClassName();
            final ImEngine engine = ImEngineProvider.getEngine();
            final CompositeDisposable disposable = new CompositeDisposable();
            disposable.add(engine.submitSingle(className, new DialogsCountGetCmd(DialogsFilter.UNREAD, Source.CACHE, false)).subscribe(new BiConsumer<EntityValue<Integer>, Throwable>() {
                @Override
                public void accept(EntityValue<Integer> value, Throwable error) throws Exception {
                    // An empty value stores zero, so the unread counter is cleared rather than
                    // left at an old number.
                    int count = 0;
                    // On error only a log entry is written and MenuCountersState is not touched,
                    // so the previous unread count stays shown.
                    if (error != null) {
                        L.e(MenuCounterUpdater.TAG, error.getMessage(), error);
                    } else {
                        if (!value.isEmpty()) {
                            count = value.getValue().intValue();
                        }
                        MenuCountersState.setUnreadMessages(count);
                    }
                    // Disposing inside the callback ends this one-shot subscription after its
                    // single result, whether success or failure; the container exists only for
                    // this.
                    disposable.dispose();
                }
            }));
        }
    }
}
