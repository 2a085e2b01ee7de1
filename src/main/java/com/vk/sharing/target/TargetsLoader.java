/*
 * Asks the messages engine for the first count dialogs of the main list, trying the cache first.
 * CacheFirstConsumer falls back to one network request when the cache answers empty.
 * TargetsConsumer turns the dialogs into Targets, and TargetsDelivery hands them to the callback
 * on the main thread. Each step reaches the loader through its parent link, so the chain shares
 * only the loader's callback, count and handler.
 */
package com.vk.sharing.target;

import android.os.Handler;
import android.os.Looper;

import com.dalsaza.lite.im.ImEngineProvider;
import com.dalsaza.lite.utils.L;
import com.vk.im.engine.commands.dialogs.DialogsGetArgs;
import com.vk.im.engine.commands.dialogs.DialogsGetCmd;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.engine.models.dialogs.DialogsHistory;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;
import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.ui.formatters.DisplayNameFormatter;
import com.vk.im.engine.models.users.User;

/**
 * Loads what can be shared to: the dialogs of the messages list, from the engine's cache, or from the network while
 * the cache holds none. The callback hears of the targets on the main thread.
 */
public class TargetsLoader {
    public interface Callback {
        void onTargetsLoaded(ArrayList<Target> targets);
    }

    final Callback callback;
    final int count;
    /**
     * Bound to the main looper, so the callback runs on the main thread whatever thread the engine
     * answers on.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    public TargetsLoader(Callback callback, int count) {
        this.callback = callback;
        this.count = count;
    }

    /** Starts loading the first {@code count} dialogs. */
    public void loadDialogs() {
        load(Source.CACHE, new CacheFirstConsumer(this));
    }

    void load(Source source, Consumer<DialogsHistory> consumer) {
        // Every request uses the same count and the main filter and differs only in source. An
        // error is only logged, and in that case the callback is never called.
        ImEngineProvider.get().submitSingle(this, new DialogsGetCmd(new DialogsGetArgs(Weight.MAX, count, DialogsFilter.MAIN, source), null))
                .subscribe(consumer, error -> L.e(error));
    }

    static void onTargetsLoaded(TargetsLoader loader, ArrayList targets) {
        loader.callback.onTargetsLoaded(targets);
    }

    /**
     * Takes the cached dialogs; an empty cache is filled from the network first.
     */
    static final class CacheFirstConsumer implements Consumer<DialogsHistory> {
        final TargetsLoader loader;

        CacheFirstConsumer(TargetsLoader loader) {
            this.loader = loader;
        }

        @Override
        public void accept(DialogsHistory history) throws Exception {
            // The network answer goes straight to a TargetsConsumer, so an empty network result
            // gives an empty list rather than another request; there is at most one network call.
            if (history.isEmpty()) {
                loader.load(Source.NETWORK, new TargetsConsumer(this));
            } else {
                // A cache hit is converted right here, on the thread that delivered it.
                new TargetsConsumer(this).accept(history);
            }
        }
    }

    /**
     * Turns the dialogs into targets (the name the messages list shows, and the peer's photo) and hands them to the main thread.
     */
    static final class TargetsConsumer implements Consumer<DialogsHistory> {
        final CacheFirstConsumer parent;

        TargetsConsumer(CacheFirstConsumer parent) {
            this.parent = parent;
        }

        @Override
        public void accept(DialogsHistory history) {
            ArrayList<Target> targets = new ArrayList<>();
            for (Dialog dialog : history.getList()) {
                // When the profiles hold no user for the dialog's id, the target has no photo.
                User user = history.getProfiles().getProfile(dialog.getId());
                String title = new DisplayNameFormatter().format(dialog, history.getProfiles().toSimpleInfo());
                // The dialog's id becomes the target id, which SharingFragment sends as peer_id.
                targets.add(new Target(dialog.getId(), title, user != null ? user.getPhoto() : null));
            }
            parent.loader.handler.post(new TargetsDelivery(this, targets));
        }
    }

    /**
     * When run, passes the loaded targets to TargetsLoader.onTargetsLoaded through two parent links.
     */
    static class TargetsDelivery implements Runnable {
        final TargetsConsumer parent;
        final ArrayList targets;

        TargetsDelivery(TargetsConsumer parent, ArrayList targets) {
            this.parent = parent;
            this.targets = targets;
        }

        @Override
        public void run() {
            TargetsLoader.onTargetsLoaded(this.parent.parent.loader, this.targets);
        }
    }
}
