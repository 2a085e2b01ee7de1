/*
 * Drives a web page's geodata request through the bridge object registered as AndroidBridge on the
 * NestedWebView of a VkUiFragment opened for "apps". Each request raises a dialog, and the test
 * answers it and then reads the last JavaScript the WebView evaluated, which echoes the
 * request_id. Denying yields VKWebAppGeodataFailed with "User denied". Allowing yields
 * VKWebAppGeodataResult built from the last known passive location.
 */
package com.vk.webapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import com.dalsaza.lite.MainActivity;
import com.vk.common.view.NestedWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeoPermissionTest {
    @Test
    public void thePagesGeoRequestFailsWhenDeniedAndSendsTheLocationOnceAllowed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new VkUiFragment.Builder("apps").getIntent(RuntimeEnvironment.getApplication())).setup().visible().get();
        WebView web = (WebView) activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        assertTrue(web instanceof NestedWebView);
        // ShadowWebView keeps the objects passed to addJavascriptInterface, so the test calls the
        // bridge directly as the page would.
        VkUiFragment.Bridge page = (VkUiFragment.Bridge) shadowOf(web).getJavascriptInterface("AndroidBridge");

        page.VKWebAppGetGeodata("{\"request_id\":\"r1\"}");
        // Idled so the dialog the request posts is showing before its button is pressed.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        String sent = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(sent, sent.contains("VKWebAppGeodataFailed") && sent.contains("User denied") && sent.contains("r1"));

        Location location = new Location(LocationManager.PASSIVE_PROVIDER);
        location.setLatitude(59.9);
        location.setLongitude(30.3);
        // The passive location is set before the second request so that allowing has a fix to
        // send. The answer is then checked for the latitude 59.9.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, location);
        page.VKWebAppGetGeodata("{\"request_id\":\"r2\"}");
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        sent = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(sent, sent.contains("VKWebAppGeodataResult") && sent.contains("59.9") && sent.contains("r2"));

        // After an allow, a third request shows no new dialog yet is still answered with its own
        // request_id.
        int shown = ShadowDialog.getShownDialogs().size();
        page.VKWebAppGetGeodata("{\"request_id\":\"r3\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("r3"));
    }
}
