/*
 * Shows and edits a community's location. onCreateView builds the location row and loads the place
 * with groups.getById. A point returned from request 102 replaces it: an AddressLookup thread
 * fills in a missing address through Geocoder, then hands back to the UI thread through
 * InfoFragmentLocationUpdater. The static accessors give those package helpers the picked point,
 * the loaded info, the row and the changed flag.
 */
package com.dalsaza.lite.fragments.groupadmin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.attachments.GeoAttachment;
import com.vk.api.base.ApiRequest;
import com.vk.core.dialogs.VKProgressDialog;
import com.vk.core.fragments.FragmentImpl;
import com.vk.core.util.ToastUtils;
import com.vk.core.util.Screen;

import org.json.JSONObject;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * A community's info as its admin edits it; here its location: the place of groups.getById, or the point picked
 * on the select-point screen (request 102), whose address is looked up before it is shown.
 */
public class InfoFragment extends FragmentImpl {
    /** The loaded community info. */
    static class GroupInfo {
        /**
         * Stays null when the community has no place.
         */
        GeoAttachment place;
    }

    /**
     * Null until groups.getById answers.
     */
    private GroupInfo groupInfo;
    /**
     * Once set, it wins over the loaded place on screen.
     */
    private GeoAttachment selectedPoint;
    private boolean changed;
    private TextView locationView;
    private Disposable loading;

    static GeoAttachment getSelectedPoint(InfoFragment fragment) {
        return fragment.selectedPoint;
    }

    static GroupInfo getGroupInfo(InfoFragment fragment) {
        return fragment.groupInfo;
    }

    static void setChanged(InfoFragment fragment, boolean changed) {
        fragment.changed = changed;
    }

    static TextView getLocationView(InfoFragment fragment) {
        return fragment.locationView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        locationView = new TextView(getActivity());
        locationView.setTextSize(17);
        locationView.setPadding(Screen.dp(16), Screen.dp(16), Screen.dp(16), Screen.dp(16));
        locationView.setText(R.string.group_location);
        locationView.setOnClickListener(new InfoFragmentGeoClickListener(this));
        loading = new ApiRequest<JSONObject>("groups.getById").param("group_id", getArguments().getInt("id"))
                .param("fields", "place").toUiObservable().subscribe(json -> {
                    // Only the first community in the response is used. optJSONObject gives null
                    // when it has no place.
                    JSONObject place = json.getJSONArray("response").getJSONObject(0).optJSONObject("place");
                    groupInfo = new GroupInfo();
                    if (place != null) {
                        // optDouble gives NaN for a missing coordinate, and optString gives "" for
                        // a missing title or address.
                        groupInfo.place = new GeoAttachment(place.optDouble("latitude"), place.optDouble("longitude"));
                        groupInfo.place.title = place.optString("title");
                        groupInfo.place.address = place.optString("address");
                        // If a point was picked before this answer arrived, the loaded address
                        // does not overwrite it.
                        if (selectedPoint == null) locationView.setText(groupInfo.place.address);
                    }
                }, error -> ToastUtils.show(R.string.error));
        return locationView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            selectedPoint = data.getParcelableExtra("point");
            VKProgressDialog progress = new VKProgressDialog(getActivity());
            progress.show();
            // A progress dialog is shown first, and the geocoder call runs on its own thread.
            new Thread(new AddressLookup(this, progress, selectedPoint)).start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Always non-null here, because onCreateView assigns it.
        loading.dispose();
    }

    /**
     * Looks up the address of a picked point that has none (off the main thread; the geocoder is a device service),
     * then shows the point in the fragment.
     */
    static class AddressLookup implements Runnable {
        final InfoFragment fragment;
        final Dialog progressDialog;
        final GeoAttachment point;

        AddressLookup(InfoFragment fragment, Dialog progressDialog, GeoAttachment point) {
            this.fragment = fragment;
            this.progressDialog = progressDialog;
            this.point = point;
        }

        @Override
        public void run() {
            // A point that already has an address skips the lookup.
            if (point.address == null || point.address.isEmpty()) {
                try {
                    // One result is asked for, and its first address line is used.
                    List<Address> found = new Geocoder(fragment.getActivity()).getFromLocation(point.latitude, point.longitude, 1);
                    // No match, or any exception below, leaves the address as it was.
                    if (found != null && !found.isEmpty()) point.address = found.get(0).getAddressLine(0);
                } catch (Exception ignored) {
                }
            }
            // This runs whether or not the lookup found anything, so the dialog always reaches the
            // UI thread step.
            fragment.getActivity().runOnUiThread(new InfoFragmentLocationUpdater(this));
        }
    }
}
