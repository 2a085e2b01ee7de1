/*
 * Chooses a point and returns it as "point". The start is the previous coordinates from the
 * arguments, else the last GPS fix. A given place gets a row that opens GeoPlaceFragment for
 * check-in (request 1); its result is passed straight through as this screen's result. In create
 * mode Done sends PlacesAdd with the typed title and address; otherwise Done returns the point at
 * once.
 */
package com.dalsaza.lite.fragments.i;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.places.PlacesAdd;
import com.dalsaza.lite.attachments.GeoAttachment;
import com.vk.core.fragments.FragmentImpl;

/**
 * Picks a point: the previous one of the arguments, else the device's last known location (the map is a device
 * service; its stand-in here shows the point's coordinates). With "create_place" a place with the typed title and
 * address is created there; the place given has a row that opens it, and checking in there picks it. The screen's
 * result is the "point".
 */
public class SelectGeoPointFragment extends FragmentImpl {
    /**
     * These fields let Done read the current text when it is tapped.
     */
    EditText titleEdit;
    EditText addressEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // getDouble gives 0.0 for a missing key, so without "prevLat" the point starts at 0, 0
        // until a GPS fix replaces it.
        GeoAttachment point = new GeoAttachment(args.getDouble("prevLat"), args.getDouble("prevLon"));
        if (!args.containsKey("prevLat")) {
            // Only the GPS provider's last fix is used. With no fix the point stays at 0, 0.
            Location last = ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) point = new GeoAttachment(last.getLatitude(), last.getLongitude());
        }
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView map = new TextView(getActivity());
        map.setText(point.latitude + ", " + point.longitude);
        layout.addView(map);
        if (args.getString("place_title") != null) {
            // The given place's row: its screen offers to check in there, which picks it.
            GeoAttachment place = new GeoAttachment(point.latitude, point.longitude);
            place.title = args.getString("place_title");
            place.address = args.getString("place_address");
            TextView row = new TextView(getActivity());
            row.setText(place.title + "\n" + place.address);
            // The result of request 1 comes back in onActivityResult.
            row.setOnClickListener(v -> new GeoPlaceNavigator().withPoint(place).withCheckin(true).startForResult(this, 1));
            layout.addView(row);
        }
        titleEdit = new EditText(getActivity());
        titleEdit.setHint(R.string.title);
        titleEdit.setText(args.getString("place_title"));
        addressEdit = new EditText(getActivity());
        addressEdit.setHint(R.string.geo_address);
        addressEdit.setText(args.getString("place_address"));
        boolean createPlace = args.getBoolean("create_place");
        // The title and address fields are shown only when creating a place, though they are
        // always built and prefilled.
        if (createPlace) {
            layout.addView(titleEdit);
            layout.addView(addressEdit);
        }
        Button done = new Button(getActivity());
        done.setText(createPlace ? R.string.geo_create_place : R.string.done);
        // This is an effectively final copy so the click lambda can capture the point chosen
        // above.
        GeoAttachment picked = point;
        done.setOnClickListener(v -> {
            if (createPlace) {
                // The place is created at the picked coordinates. SelectGeoPointCallback gets the
                // activity and the picked point to finish with.
                new PlacesAdd(titleEdit.getText().toString(), addressEdit.getText().toString(), picked.latitude, picked.longitude)
                        .setCallback(new SelectGeoPointCallback(this, getActivity(), picked)).wrapProgress(getActivity()).exec();
            } else {
                finishWithResult(Activity.RESULT_OK, new Intent().putExtra("point", picked));
            }
        });
        layout.addView(done);
        return layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled check-in returns nothing, and this screen stays open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The place screen's intent is forwarded as-is, so "point" is the place with its title
            // and address.
            finishWithResult(resultCode, data);
        }
    }

    void finishWithResult(int resultCode, Intent data) {
        getActivity().setResult(resultCode, data);
        getActivity().finish();
    }
}
