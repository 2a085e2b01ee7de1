/*
 * Checks the community address model and the addresses screen. The first test sends the sample
 * community's main address through a Parcel and back. The second stubs the addresses request, a
 * device location and one installed map app. It then opens the screen and follows a row through
 * the app picker to the launched map intent and the analytics event it logs.
 */
package com.vk.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.data.Analytics;
import com.vk.api.base.ApiStandIn;
import com.vk.dto.profile.Address;
import com.vk.dto.profile.MetroStation;
import com.vk.dto.profile.PlainAddress;
import com.vk.profile.ui.b.AppPickerDialog;
import com.vk.profile.ui.community.adresses.AddressesNavigator;
import com.vk.profile.ui.community.adresses.CommunityAddressesFragment;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddressesTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    /**
     * The main address of the shared sample community, rebuilt from its JSON on each call.
     */
    private static Address main() throws Exception {
        return new Address(Community.sample().getJSONObject("addresses").getJSONObject("main_address"));
    }

    @Test
    public void addressesRoundTripThroughTheSerializer() throws Exception {
        Parcel parcel = Parcel.obtain();
        main().writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so without rewinding, createFromParcel would
        // read past the written data.
        parcel.setDataPosition(0);
        Address copy = Address.CREATOR.createFromParcel(parcel);
        assertEquals(1, copy.id);
        assertEquals(59.93, copy.latitude, 0);
        assertEquals("1 Harbour Street", copy.address);
        assertEquals("Second floor", copy.additionalAddress);
        assertEquals("Harbour", copy.metroStation.name);
        assertEquals(Color.parseColor("#4a76a8"), copy.metroStation.color);
        // A metro station without a color falls back to black, and an address without coordinates
        // gets a NaN longitude, not zero.
        assertEquals(Color.BLACK, new MetroStation(new JSONObject("{\"name\":\"A\"}")).color);
        assertTrue(Double.isNaN(new PlainAddress(new JSONObject("{}")).longitude));
    }

    @Test
    public void addressesScreenListsTheAddressesNearThePlaceAndOffersTheMapApps() throws Exception {
        api.answer("groups.getAddresses", new String(Files.readAllBytes(Paths.get("stubs/data/groups.getAddresses.json")), "UTF-8"));
        Application app = RuntimeEnvironment.getApplication();
        // With the permission granted and a simulated fix at 59.5, 30.5, the addresses request
        // carries the device position, checked below as latitude "59.5".
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.PASSIVE_PROVIDER);
        here.setLatitude(59.5);
        here.setLongitude(30.5);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(here);
        ComponentName maps = new ComponentName("org.maps", "org.maps.Map");
        // A geo ACTION_VIEW filter in the default category lets the fake org.maps activity resolve
        // implicit map intents, so the picker lists exactly that one app.
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addDataScheme("geo");
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, geo);

        // Opens the addresses of group 5 through the navigator, passing the sample's main address.
        Intent intent = new AddressesNavigator(5, "", main()).showMainAddress().getIntent(app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        CommunityAddressesFragment fragment = (CommunityAddressesFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The stubbed response fills the adapter with two items once loaded.
        Await.until(() -> fragment.getAdapter().getItemCount() == 2);
        assertEquals("5", api.lastCall().params.get("group_id"));
        assertEquals("59.5", api.lastCall().params.get("latitude"));
        // Runs a second of pending main-thread work, so any delayed toast would have appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, fragment.getBottomSheetBehavior().getState());
        RecyclerView list = (RecyclerView) ((ViewGroup) fragment.getView()).getChildAt(1);
        // The sheet starts expanded, with its peek height equal to the first row's height.
        assertEquals(list.getChildAt(0).getHeight(), fragment.getBottomSheetBehavior().getPeekHeight());

        list.getChildAt(0).performClick();
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(android.support.design.R.id.design_bottom_sheet);
        // Clicking the first row shows a bottom sheet dialog whose picker holds one entry, the
        // registered map app.
        ViewGroup picker = (AppPickerDialog.PickerView) sheet.getChildAt(0);
        assertEquals(1, picker.getChildCount());
        picker.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.maps", started.getPackage());
        // The map intent targets that app's package and carries the main address coordinates,
        // 59.93 and 30.31, not the device position.
        assertTrue(started.getDataString().startsWith("geo:59.93,30.31"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        api.answer("stats.trackEvents", "{\"response\":1}");
        // Flushing sends queued analytics as stats.trackEvents, and the picked package must appear
        // in its events.
        Analytics.flush();
        Await.until(() -> api.lastCall().method.equals("stats.trackEvents"));
        assertTrue(api.lastCall().params.get("events").contains("org.maps"));
    }
}
