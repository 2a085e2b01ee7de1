package com.vk.sharing.target;

import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.dialogs.DialogsHistory;

import io.reactivex.functions.Consumer;

/**
 * Takes the cached dialogs; an empty cache is filled from the network first.
 */
final class TargetsLoader$5 implements Consumer<DialogsHistory> {
    final TargetsLoader loader;

    TargetsLoader$5(TargetsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void accept(DialogsHistory history) throws Exception {
        if (history.isEmpty()) {
            loader.load(Source.NETWORK, new TargetsLoader$5$1(this));
        } else {
            new TargetsLoader$5$1(this).accept(history);
        }
    }
}
