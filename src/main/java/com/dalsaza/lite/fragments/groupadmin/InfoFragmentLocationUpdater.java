/*
 * Applies a finished address lookup to the InfoFragment: it marks the fragment as changed, closes
 * the lookup's progress dialog, puts an icon before the location text, and shows the resolved
 * address or coordinates.
 */
package com.dalsaza.lite.fragments.groupadmin;

import android.widget.TextView;

import com.dalsaza.lite.ViewUtils;

class InfoFragmentLocationUpdater implements Runnable {
    final InfoFragment.AddressLookup owner;

    InfoFragmentLocationUpdater(InfoFragment.AddressLookup owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        InfoFragment.setChanged(this.owner.fragment, true);
        ViewUtils.dismissDialog(this.owner.progressDialog);
        InfoFragment.getLocationView(this.owner.fragment).setCompoundDrawablesWithIntrinsicBounds(this.owner.fragment.getResources().getDrawable(2131231411), null, null, null);
        TextView locationView = InfoFragment.getLocationView(this.owner.fragment);
        // Without an address the coordinates are shown instead
        String text = this.owner.point.address == null || this.owner.point.address.length() <= 0 ? this.owner.point.latitude + "," + this.owner.point.longitude : this.owner.point.address;
        // For example, latitude 1.5, longitude 2.0 and a null or empty address give "1.5,2.0".
        locationView.setText(text);
    }
}
