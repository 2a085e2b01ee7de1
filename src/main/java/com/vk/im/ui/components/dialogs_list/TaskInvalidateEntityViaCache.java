/*
 * execute reads each requested dialog from the cache with its own command, keeps the ones found,
 * and gathers every profile those reads return. It then loads the listed entity profiles from the
 * cache and merges the supplied profiles last. onSuccess merges back only dialogs the list already
 * holds, merges all gathered profiles, and calls show. Tasks are made only through the Builder.
 */
package com.vk.im.ui.components.dialogs_list;

import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs;
import com.vk.im.engine.commands.dialogs.DialogsGetByIdExtCmd;
import com.vk.im.engine.commands.etc.ProfilesGetCmd;
import com.vk.im.engine.commands.etc.ProfilesInfoGetArgs;
import com.vk.im.engine.models.Member;
import com.vk.im.engine.models.ProfilesInfo;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.engine.models.dialogs.DialogsExt;
import com.vk.im.engine.models.dialogs.DialogsHistory;
import com.vk.im.engine.utils.collection.IntCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Reads some dialogs and profiles again from the cache. */
class TaskInvalidateEntityViaCache extends PresenterTask<DialogsHistory> {
    /**
     * Has to be set on the Builder, because execute walks it without a null check.
     */
    private final IntCollection dialogIds;
    private final List<Integer> entities;
    /**
     * May be left null, and is then skipped.
     */
    private final ProfilesInfo profiles;

    private TaskInvalidateEntityViaCache(Builder b) {
        super(b.presenter);
        this.dialogIds = b.dialogIds;
        this.entities = b.entities;
        this.profiles = b.profiles;
    }

    @Override
    protected DialogsHistory execute() {
        List<Dialog> dialogs = new ArrayList<>();
        ProfilesInfo loaded = new ProfilesInfo();
        for (int i = 0; i < dialogIds.size(); i++) {
            DialogsExt ext = run(new DialogsGetByIdExtCmd(new DialogsGetByIdArgs(dialogIds.get(i), Source.CACHE)));
            // A dialog missing from the cache is skipped, but the profiles that read returned are
            // still merged.
            if (ext.dialogs().findCached(dialogIds.get(i)) != null) {
                dialogs.add(ext.dialogs().findCached(dialogIds.get(i)));
            }
            loaded.merge(ext.profiles());
        }
        DialogsHistory result = new DialogsHistory(dialogs);
        result.getProfiles().merge(loaded);
        // This request runs even when entities is empty, as one request with no members.
        ProfilesInfoGetArgs.ProfilesInfoGetArgsBuilder args = new ProfilesInfoGetArgs.ProfilesInfoGetArgsBuilder().source(Source.CACHE);
        for (int id : entities) {
            args.member(new Member(id));
        }
        result.getProfiles().merge(run(new ProfilesGetCmd(args.build())));
        if (profiles != null) {
            result.getProfiles().merge(profiles);
        }
        return result;
    }

    @Override
    protected void onSuccess(DialogsHistory history) {
        // Only ids both fetched and shown count: with 1, 2 and 3 fetched and 1 and 3 shown, dialog
        // 2 is dropped, so this task never adds a dialog to the list.
        IntCollection shown = state.dialogs.intersect(history.ids());
        for (Dialog dialog : history.getList()) {
            if (shown.contains(dialog.getId())) {
                state.dialogs.merge(Collections.singletonList(dialog));
            }
        }
        state.profiles.merge(history.getProfiles());
        show();
    }

    /**
     * Every setter returns the builder for chaining; presenter, dialogIds and entities have to be
     * set before build, and profiles is optional.
     */
    static class Builder {
        private DialogsListPresenter presenter;
        private IntCollection dialogIds;
        private List<Integer> entities;
        private ProfilesInfo profiles;

        Builder presenter(DialogsListPresenter presenter) {
            this.presenter = presenter;
            return this;
        }

        Builder dialogIds(IntCollection dialogIds) {
            this.dialogIds = dialogIds;
            return this;
        }

        Builder entities(List<Integer> entities) {
            this.entities = entities;
            return this;
        }

        Builder profiles(ProfilesInfo profiles) {
            this.profiles = profiles;
            return this;
        }

        TaskInvalidateEntityViaCache build() {
            return new TaskInvalidateEntityViaCache(this);
        }
    }
}
