package com.vk.webapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import com.dalsaza.lite.MainActivity;
import com.vk.webapp.commands.VkUiGetGeoCommand;
import com.vk.webapp.commands.VkUiPermissionsHandler;
import com.vk.webapp.helpers.VkAppsAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeoPermissionTest {
    @Test
    public void deniedOrCancelledGeoFailsAndAllowedSendsTheLocationOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new VkUiFragment.Builder("apps").getIntent(RuntimeEnvironment.getApplication())).setup().visible().get();
        VkUiFragment fragment = (VkUiFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        WebView web = (WebView) fragment.getView();
        VkUiPermissionsHandler handler = new VkUiPermissionsHandler();
        VkUiGetGeoCommand command = new VkUiGetGeoCommand(activity, fragment.getPresenter(), handler, new VkAppsAnalytics(7), "r1");

        command.execute();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        String sent = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(sent, sent.contains("VKWebAppGeodataFailed") && sent.contains("User denied") && sent.contains("r1"));

        command.execute();
        ShadowAlertDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertFalse(handler.isGranted(VkUiPermissionsHandler.Permissions.GEO));

        Location location = new Location(LocationManager.PASSIVE_PROVIDER);
        location.setLatitude(59.9);
        location.setLongitude(30.3);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, location);
        command.execute();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        sent = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(sent, sent.contains("VKWebAppGeodataResult") && sent.contains("59.9"));
        assertTrue(handler.isGranted(VkUiPermissionsHandler.Permissions.GEO));

        int shown = ShadowDialog.getShownDialogs().size();
        command.execute();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
