/*
 * Pairs the profiles with the typing map keyed by dialog id. Both are held by reference, so State
 * builds one instance over its own collections and readers see their later changes without needing
 * a new object.
 */
package com.vk.im.ui.components.dialogs_list;

import android.util.SparseArray;

import com.vk.im.engine.models.ProfilesInfo;
import com.vk.im.engine.models.typing.MsgComposing;

/**
 * What the list's rows show beside the dialogs: profiles, and who is typing in which dialog.
 */
public class DialogsListInfo {
    public final ProfilesInfo profiles;
    public final SparseArray<MsgComposing> composing;

    DialogsListInfo(ProfilesInfo profiles, SparseArray<MsgComposing> composing) {
        this.profiles = profiles;
        this.composing = composing;
    }
}
