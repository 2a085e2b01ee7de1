/*
 * Opens the profile for the stored owner id from the held activity when any dialog button using
 * this listener is clicked; the button index is ignored, and the call always passes
 * "system_profile", false and null.
 */
package com.dalsaza.lite;

import android.content.DialogInterface;

import com.vk.common.links.OpenFunctions;

class LinkRedirClickListener implements DialogInterface.OnClickListener {
    final LinkRedirActivity activity;
    final int ownerId;

    LinkRedirClickListener(LinkRedirActivity activity, int ownerId) {
        this.activity = activity;
        this.ownerId = ownerId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OpenFunctions.openProfile(this.activity, this.ownerId, "system_profile", false, null);
    }
}
