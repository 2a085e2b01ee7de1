/*
 * Opens a profile screen, then tells the optional callback that it succeeded.
 */
package com.vk.common.links;

import android.content.Context;

import com.vk.profile.ui.BaseProfileFragment;

/**
 * Opens the screens that links lead to.
 */
public class OpenFunctions {
    /** Opens the profile of the user or community ownerId, with ref as its source. */
    public static void openProfile(Context context, int ownerId, String ref, boolean solidBackground, OpenCallback callback) {
        new BaseProfileFragment.ProfileBuilder(ownerId).setSource(ref).open(context);
        // Success is reported once opening is requested, without waiting for the screen; a null
        // callback is skipped.
        if (callback != null) callback.onSuccess();
    }
}
