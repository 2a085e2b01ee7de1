/*
 * The constructor records the ids in requestedProfiles at once, before any request runs. execute
 * asks for their profiles with the ACTUAL source, waiting for the network and tagged with the
 * presenter's tag. onSuccess clears networkLoading, merges the profiles and calls update.
 */
package com.vk.im.ui.components.dialogs_list;

import com.vk.im.engine.commands.etc.ProfilesGetCmd;
import com.vk.im.engine.commands.etc.ProfilesInfoGetArgs;
import com.vk.im.engine.models.Member;
import com.vk.im.engine.models.ProfilesInfo;
import com.vk.im.engine.models.Source;

import java.util.List;

/** Fetches the profiles the list lacks; each is asked for once. */
class TaskInvalidateEntityViaNetwork extends PresenterTask<ProfilesInfo> {
    private final List<Integer> entities;

    TaskInvalidateEntityViaNetwork(DialogsListPresenter presenter, List<Integer> entities) {
        super(presenter);
        this.entities = entities;
        // This happens here rather than on success, so the ids count as requested while the
        // request is still running.
        state.requestedProfiles.addAll(entities);
    }

    @Override
    protected ProfilesInfo execute() {
        ProfilesInfoGetArgs.ProfilesInfoGetArgsBuilder args = new ProfilesInfoGetArgs.ProfilesInfoGetArgsBuilder()
                .source(Source.ACTUAL).awaitNetwork(true).changerTag(presenter.getTag());
        for (int id : entities) {
            args.member(new Member(id));
        }
        return run(new ProfilesGetCmd(args.build()));
    }

    @Override
    protected void onSuccess(ProfilesInfo profiles) {
        state.networkLoading = false;
        state.profiles.merge(profiles);
        update();
    }
}
