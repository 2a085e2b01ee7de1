/*
 * Opens the geo-point picker when the view is clicked, seeding it from the InfoFragment's state. A
 * previously chosen point takes priority. Otherwise the group's existing place title and address
 * are passed. If neither exists, the picker opens with no seed.
 */
package com.dalsaza.lite.fragments.groupadmin;

import android.view.View;

import com.dalsaza.lite.fragments.i.SelectGeoPointNavigator;

class InfoFragmentGeoClickListener implements View.OnClickListener {
    final InfoFragment fragment;

    InfoFragmentGeoClickListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SelectGeoPointNavigator navigator = new SelectGeoPointNavigator();
        if(InfoFragment.getSelectedPoint(this.fragment) != null) {
            navigator.withPreviousLocation(InfoFragment.getSelectedPoint(this.fragment).latitude, InfoFragment.getSelectedPoint(this.fragment).longitude);
        }
        else if((InfoFragment.getGroupInfo(this.fragment) != null) && (InfoFragment.getGroupInfo(this.fragment).place != null)) {
            navigator.withPlace(InfoFragment.getGroupInfo(this.fragment).place.title, InfoFragment.getGroupInfo(this.fragment).place.address);
        }

        // The picker is launched in every case, and its result comes back to this fragment under
        // request code 102.
        navigator.startForResult(this.fragment, 102);
    }
}
