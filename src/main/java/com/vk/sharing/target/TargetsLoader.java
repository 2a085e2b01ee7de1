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
    final Handler handler = new Handler(Looper.getMainLooper());

    public TargetsLoader(Callback callback, int count) {
        this.callback = callback;
        this.count = count;
    }

    /** Starts loading the first {@code count} dialogs. */
    public void loadDialogs() {
        load(Source.CACHE, new TargetsLoader$5(this));
    }

    void load(Source source, Consumer<DialogsHistory> consumer) {
        ImEngineProvider.get().submitSingle(this, new DialogsGetCmd(new DialogsGetArgs(Weight.MAX, count, DialogsFilter.MAIN, source), null))
                .subscribe(consumer, error -> L.e(error));
    }

    static void onTargetsLoaded(TargetsLoader loader, ArrayList targets) {
        loader.callback.onTargetsLoaded(targets);
    }
}
