/*
 * Builds navigation to GeoPlaceFragment with a dialog setup: centred, white background, window
 * resized for the soft keyboard, width capped at V.a(720f) and margin V.a(32f). The with-methods
 * store values in the navigator's arguments under "checkin" and "point" and return the navigator
 * so calls can be chained before launching.
 */
package com.dalsaza.lite.fragments.i;

import android.view.Gravity;
import android.view.WindowManager;

import com.vk.extensions.NavigatorExt;
import com.vk.navigation.Navigator;
import com.dalsaza.lite.TabletDialogActivity;
import com.dalsaza.lite.attachments.GeoAttachment;

import me.grishka.appkit.utils.V;

class GeoPlaceNavigator extends Navigator {
    public GeoPlaceNavigator() {
        super(GeoPlaceFragment.class);
        NavigatorExt.applyTabletDialog(this, new TabletDialogActivity.Builder().setGravity(Gravity.CENTER).setInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).setMaxWidth(V.a(720f)).setMargin(V.a(32f)).setBackgroundColor(android.R.color.white));
    }

    public GeoPlaceNavigator withCheckin(boolean checkin) {
        this.args.putBoolean("checkin", checkin);
        return this;
    }

    public GeoPlaceNavigator withPoint(GeoAttachment point) {
        this.args.putParcelable("point", point);
        return this;
    }
}
