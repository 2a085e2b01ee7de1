package com.vk.sharing.target;

import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.engine.models.dialogs.DialogsHistory;
import com.vk.im.ui.formatters.DisplayNameFormatter;
import com.vk.im.engine.models.users.User;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

/**
 * Turns the dialogs into targets (the name the messages list shows, and the peer's photo) and hands them to the main thread.
 */
final class TargetsLoader$5$1 implements Consumer<DialogsHistory> {
    final TargetsLoader$5 parent;

    TargetsLoader$5$1(TargetsLoader$5 parent) {
        this.parent = parent;
    }

    @Override
    public void accept(DialogsHistory history) {
        ArrayList<Target> targets = new ArrayList<>();
        for (Dialog dialog : history.getList()) {
            User user = history.getProfiles().getProfile(dialog.getId());
            String title = new DisplayNameFormatter().format(dialog, history.getProfiles().toSimpleInfo());
            targets.add(new Target(dialog.getId(), title, user != null ? user.getPhoto() : null));
        }
        parent.loader.handler.post(new TargetsLoader$5$1$1(this, targets));
    }
}
