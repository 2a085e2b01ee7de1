package com.dalsaza.lite.fragments.groupadmin;

import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;

import com.dalsaza.lite.attachments.GeoAttachment;

import java.util.List;

/**
 * Looks up the address of a picked point that has none (off the main thread; the geocoder is a device service),
 * then shows the point in the fragment.
 */
class InfoFragment$6 implements Runnable {
    final InfoFragment fragment;
    final Dialog progressDialog;
    final GeoAttachment point;

    InfoFragment$6(InfoFragment fragment, Dialog progressDialog, GeoAttachment point) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.point = point;
    }

    @Override
    public void run() {
        if (point.address == null || point.address.isEmpty()) {
            try {
                List<Address> found = new Geocoder(fragment.getActivity()).getFromLocation(point.latitude, point.longitude, 1);
                if (found != null && !found.isEmpty()) point.address = found.get(0).getAddressLine(0);
            } catch (Exception ignored) {
            }
        }
        fragment.getActivity().runOnUiThread(new InfoFragmentLocationUpdater(this));
    }
}
