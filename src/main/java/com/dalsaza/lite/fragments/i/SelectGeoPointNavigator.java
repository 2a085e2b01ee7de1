/*
 * Builds navigation to SelectGeoPointFragment with the same centred, keyboard-resizing dialog
 * setup as GeoPlaceNavigator, plus two optional seeds stored in its arguments. withPlace sets
 * "create_place" and passes a title and address, while withPreviousLocation passes coordinates as
 * "prevLat" and "prevLon". Each returns the navigator for chaining.
 */
package com.dalsaza.lite.fragments.i;

import android.view.Gravity;
import android.view.WindowManager;

import com.vk.extensions.NavigatorExt;
import com.vk.navigation.Navigator;
import com.dalsaza.lite.TabletDialogActivity;

import me.grishka.appkit.utils.V;

public class SelectGeoPointNavigator extends Navigator {
    public SelectGeoPointNavigator() {
        super(SelectGeoPointFragment.class);
        NavigatorExt.applyTabletDialog(this, new TabletDialogActivity.Builder().setGravity(Gravity.CENTER).setInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).setMaxWidth(V.a(720f)).setMargin(V.a(32f)).setBackgroundColor(android.R.color.white));
    }

    public SelectGeoPointNavigator withPlace(String title, String address) {
        this.args.putBoolean("create_place", true);
        this.args.putString("place_title", title);
        this.args.putString("place_address", address);
        return this;
    }

    public SelectGeoPointNavigator withPreviousLocation(double latitude, double longitude) {
        this.args.putDouble("prevLat", latitude);
        this.args.putDouble("prevLon", longitude);
        return this;
    }
}
