/*
 * Shows a place from the "point" argument as three text lines: title, address and "latitude,
 * longitude". When "checkin" is true, a button finishes the activity with RESULT_OK and the same
 * point as "point", which is how SelectGeoPointFragment receives a picked place under request 1.
 */
package com.dalsaza.lite.fragments.i;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.attachments.GeoAttachment;
import com.vk.core.fragments.FragmentImpl;

/**
 * A place ("point"): its title, address and coordinates (the map is a device service; its stand-in shows the
 * coordinates). With "checkin" it offers to check in there, which returns the point as the screen's result.
 */
public class GeoPlaceFragment extends FragmentImpl {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // "point" is required; without it the title line below throws.
        GeoAttachment point = getArguments().getParcelable("point");
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // A null title or address gives an empty line. The coordinates are joined as text, for
        // example "55.75, 37.61".
        for (String line : new String[]{point.title, point.address, point.latitude + ", " + point.longitude}) {
            TextView text = new TextView(getActivity());
            text.setText(line);
            layout.addView(text);
        }
        if (getArguments().getBoolean("checkin")) {
            Button checkin = new Button(getActivity());
            checkin.setText(R.string.geo_checkin);
            checkin.setOnClickListener(v -> {
                // The point goes back unchanged, with the title and address it was given.
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("point", point));
                getActivity().finish();
            });
            layout.addView(checkin);
        }
        return layout;
    }
}
