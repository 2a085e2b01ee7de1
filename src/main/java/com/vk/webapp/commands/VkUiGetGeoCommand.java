/*
 * Answers one geodata request from a page. execute goes straight to requestGeodata when the
 * handler already holds GEO. Otherwise it shows an allow/deny dialog whose buttons and cancel are
 * routed to a GeoPermissionCallback. requestGeodata reads the passive provider's last known
 * location and sends a VKWebAppGeodataResult event, with the page's request id, through
 * AndroidBridge and the presenter. The getters expose the command's collaborators.
 */
package com.vk.webapp.commands;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.dalsaza.lite.R;
import com.vk.webapp.AndroidBridge;
import com.vk.webapp.VkUiFragment;
import com.vk.webapp.helpers.VkAppsAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VKWebAppGetGeodata: once the user allows it, answers the web app with the device's last known location.
 */
public final class VkUiGetGeoCommand {
    private final Context context;
    private final VkUiFragment.Presenter presenter;
    private final VkUiPermissionsHandler permissionsHandler;
    private final VkAppsAnalytics analytics;
    private final String requestId;

    public VkUiGetGeoCommand(Context context, VkUiFragment.Presenter presenter, VkUiPermissionsHandler permissionsHandler,
                             VkAppsAnalytics analytics, String requestId) {
        this.context = context;
        this.presenter = presenter;
        this.permissionsHandler = permissionsHandler;
        this.analytics = analytics;
        this.requestId = requestId;
    }

    /** Asks the user first, unless the app already has the permission. */
    public void execute() {
        // A null handler counts as not granted, so the dialog is shown every time.
        if (permissionsHandler != null && permissionsHandler.isGranted(VkUiPermissionsHandler.Permissions.GEO)) {
            requestGeodata(this);
            return;
        }
        GeoPermissionCallback callback = new GeoPermissionCallback(this);
        new AlertDialog.Builder(context)
                .setMessage(R.string.vk_apps_geo_permission)
                .setPositiveButton(R.string.vk_apps_allow, (dialog, which) -> callback.onAllowed())
                .setNegativeButton(R.string.vk_apps_deny, (dialog, which) -> callback.onDenied())
                .setOnCancelListener(dialog -> callback.onCancelled())
                .show();
    }

    static void requestGeodata(VkUiGetGeoCommand command) {
        LocationManager manager = (LocationManager) command.context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            // Without location permission this call throws SecurityException. The exception is
            // swallowed, so the page still gets an answer with available set to false.
            location = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        } catch (SecurityException ignored) {
        }
        try {
            // For example, with no fix the answer is {available:false, request_id:…}. With a fix,
            // lat and long are added as doubles.
            JSONObject data = new JSONObject().put("available", location != null).put("request_id", command.requestId);
            if (location != null) {
                data.put("lat", location.getLatitude()).put("long", location.getLongitude());
            }
            AndroidBridge.sendEvent(command.presenter, "VKWebAppGeodataResult", data);
        } catch (JSONException e) {
            // Here a JSONException can only come from a non-finite coordinate, and it is rethrown
            // as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    public VkUiFragment.Presenter getPresenter() {
        return presenter;
    }

    public VkUiPermissionsHandler getPermissionsHandler() {
        return permissionsHandler;
    }

    public VkAppsAnalytics getAnalytics() {
        return analytics;
    }

    public String getRequestId() {
        return requestId;
    }
}
