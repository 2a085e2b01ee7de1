/*
 * Mutable model behind the dialogs list, shared by reference between the presenter and its tasks.
 * It holds the loading flags, the current filter, the loaded dialogs, and the profiles and typing
 * map that listInfo wraps. reset returns everything to its starting values, while clearDialogs and
 * clearProfiles each empty one side. The needs methods and missingProfiles tell the presenter what
 * to fetch next, and requestBuilder packages the missing profile ids with a changer tag.
 */
package com.vk.im.ui.components.dialogs_list;

import android.os.Parcelable;
import android.util.SparseArray;

import com.vk.im.engine.commands.dialogs.DialogsGetArgs;
import com.vk.im.engine.models.EntityIntMap;
import com.vk.im.engine.models.ProfilesInfo;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.engine.models.dialogs.DialogsHistory;
import com.vk.im.engine.models.messages.Msg;
import com.vk.im.engine.models.typing.MsgComposing;
import com.vk.im.engine.utils.collection.IntCollection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

/**
 * What the dialogs list shows and where its loading stands.
 */
class State {
    boolean observing;
    boolean initLoading;
    boolean loadingMore;
    boolean networkLoading;
    boolean historyRefreshing;
    /** The top page was refreshed from the network since loading began. */
    boolean historyActual;
    /** The network's top page did not reach the cached list: start over from the cache. */
    boolean reloadRequired;
    DialogsFilter filter = DialogsFilter.MAIN;
    Parcelable savedVcState;
    DialogsHistory dialogs = new DialogsHistory();
    /**
     * Final and emptied in place, because listInfo holds this same instance.
     */
    final ProfilesInfo profiles = new ProfilesInfo();
    /** Profiles asked of the server since the list was last cleared. */
    final Set<Integer> requestedProfiles = new HashSet<>();
    /**
     * Typing per dialog id, also cleared in place because listInfo holds it.
     */
    final SparseArray<MsgComposing> composing = new SparseArray<>();
    final DialogsListInfo listInfo = new DialogsListInfo(profiles, composing);

    void reset() {
        observing = false;
        initLoading = false;
        loadingMore = false;
        networkLoading = false;
        historyRefreshing = false;
        historyActual = false;
        reloadRequired = false;
        savedVcState = null;
        clearDialogs();
        clearProfiles();
    }

    void clearDialogs() {
        // A fresh history replaces the old one; this field is not final, since listInfo does not
        // hold it.
        dialogs = new DialogsHistory();
        composing.clear();
        historyActual = false;
        reloadRequired = false;
    }

    void clearProfiles() {
        profiles.clear();
        // Forgetting the requested ids lets missingProfiles report them again.
        requestedProfiles.clear();
    }

    List<Dialog> buildList() {
        // A copy, so the view's list does not follow later merges into dialogs.
        return new ArrayList<>(dialogs.getList());
    }

    void mergeDialogs(EntityIntMap<Dialog> map) {
        List<Dialog> changed = new ArrayList<>();
        // Only dialogs already listed are updated: with {1, 3} listed and a map of {1, 2, 3},
        // dialogs 1 and 3 are merged and 2 is ignored.
        IntCollection ids = dialogs.intersect(map.keys());
        for (int i = 0; i < ids.size(); i++) {
            changed.add(map.findCached(ids.get(i)));
        }
        dialogs.merge(changed);
    }

    Weight cacheLoadMoreWeight() {
        return dialogs.oldestWeight();
    }

    Weight networkLoadMoreWeight() {
        return dialogs.oldestWeight();
    }

    boolean needsHistoryInvalidate() {
        // The top page still needs a network refresh until historyActual is set.
        return !historyActual;
    }

    boolean needsEntityInvalidate() {
        return !missingProfiles().isEmpty();
    }

    boolean needsReload() {
        return reloadRequired;
    }

    DialogsGetArgs createHistoryRequest(int limit) {
        // Always a network page starting at Weight.MAX, under the current filter.
        return new DialogsGetArgs(Weight.MAX, limit, filter, Source.NETWORK);
    }

    /** Profiles the shown dialogs need and the list lacks. */
    List<Integer> missingProfiles() {
        List<Integer> ids = new ArrayList<>();
        for (Dialog dialog : dialogs.getList()) {
            Msg msg = dialog.getLatestMsg();
            // Each dialog gives two candidates: the peer's id for a non-chat dialog (0 for a
            // chat), and the latest message's sender (0 when there is no message). Example: a
            // non-chat dialog 5 whose last message came from 7 adds 5 and 7, unless a loaded
            // profile, an earlier request or this list already covers them. Zeros are skipped.
            for (int id : new int[]{dialog.isChat() ? 0 : dialog.getId(), msg == null ? 0 : msg.getFromId()}) {
                if (id != 0 && profiles.getProfile(id) == null && !requestedProfiles.contains(id) && !ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    StateRequestBuilder requestBuilder() {
        return new StateRequestBuilder();
    }

    /** Entities to load for the list, with who asked. */
    static class StateRequest {
        final Object changerTag;
        final List<Integer> entities;
        final ProfilesInfo profiles;

        StateRequest(Object changerTag, List<Integer> entities, ProfilesInfo profiles) {
            this.changerTag = changerTag;
            this.entities = entities;
            this.profiles = profiles;
        }
    }

    /**
     * Inner, so build reads the missing profiles of the State that created the builder.
     */
    class StateRequestBuilder {
        /** A request for the profiles the list lacks. */
        StateRequest build(Object tag) {
            return new StateRequest(tag, missingProfiles(), null);
        }
    }
}
