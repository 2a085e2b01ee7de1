package com.dalsaza.lite.fragments.i;

import com.vk.extensions.NavigatorExt;
import com.vk.navigation.Navigator;
import com.dalsaza.lite.TabletDialogActivity;
import com.dalsaza.lite.attachments.GeoAttachment;

import me.grishka.appkit.utils.V;

class GeoPlaceNavigator extends Navigator {
    public GeoPlaceNavigator() {
        super(GeoPlaceFragment.class);
        // Gravity 17 centers the dialog and input mode 16 resizes it for the keyboard.
        NavigatorExt.applyTabletDialog(this, new TabletDialogActivity.Builder().setGravity(17).setInputMode(16).setMaxWidth(V.a(720f)).setMargin(V.a(32f)).setBackgroundColor(17170443));
    }

    public GeoPlaceNavigator withCheckin(boolean checkin) {
        // GeoPlaceFragment receives these values as fragment arguments under the keys "checkin"
        // and "point".
        this.args.putBoolean("checkin", checkin);
        return this;
    }

    public GeoPlaceNavigator withPoint(GeoAttachment point) {
        this.args.putParcelable("point", point);
        return this;
    }
}
