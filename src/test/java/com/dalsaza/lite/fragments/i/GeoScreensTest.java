/*
 * Robolectric tests of the screen that picks a map point and of the place screen it opens. open
 * builds MainActivity from a navigator's intent and content returns the fragment's root, whose
 * children the tests reach by index. Results travel back as a GeoAttachment under "point" in the
 * result intent.
 */
package com.dalsaza.lite.fragments.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.attachments.GeoAttachment;
import com.vk.api.base.ApiStandIn;
import com.vk.navigation.Navigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GeoScreensTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    private MainActivity open(Navigator navigator) {
        return Robolectric.buildActivity(MainActivity.class, navigator.getIntent(Robolectric.setupActivity(Activity.class))).setup().visible().get();
    }

    private static ViewGroup content(MainActivity activity) {
        return (ViewGroup) activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    @Test
    public void selectPointCreatesThePlaceAndReturnsIt() throws Exception {
        api.answer("places.add", "{\"response\":{\"id\":301}}");
        // A place title without an address, plus the previous location, make the screen create a
        // new place; child 3 is the address field and child 4 the submit button.
        MainActivity activity = open(new SelectGeoPointNavigator().withPlace("Club", null).withPreviousLocation(59.5, 30.25));
        ViewGroup form = content(activity);
        ((EditText) form.getChildAt(3)).setText("12 River Street");
        ((Button) form.getChildAt(4)).performClick();
        Await.until(activity::isFinishing);
        // places.add gets the title and the previous latitude; its returned id 301 comes back in
        // the point together with the typed address and the previous longitude.
        assertEquals("Club", api.lastCall().params.get("title"));
        assertEquals("59.5", api.lastCall().params.get("latitude"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        GeoAttachment point = Shadows.shadowOf(activity).getResultIntent().getParcelableExtra("point");
        assertEquals(301, point.id);
        assertEquals("12 River Street", point.address);
        assertEquals(30.25, point.longitude, 0);
    }

    @Test
    public void thePlacesRowOpensItAndCheckingInThereReturnsIt() {
        MainActivity select = open(new SelectGeoPointNavigator().withPlace("Club", "12 River Street").withPreviousLocation(59.5, 30.25));
        // With an address known, the place's row, child 1, opens GeoPlaceFragment for a result.
        content(select).getChildAt(1).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(select).getNextStartedActivityForResult();
        assertEquals(GeoPlaceFragment.class.getName(), started.intent.getStringExtra(MainActivity.EXTRA_FRAGMENT));
        // Robolectric does not run a started activity, so the test builds it from the recorded
        // intent and later feeds its result back by hand.
        MainActivity place = Robolectric.buildActivity(MainActivity.class, started.intent).setup().visible().get();
        assertEquals("12 River Street", ((TextView) content(place).getChildAt(1)).getText().toString());
        ((Button) content(place).getChildAt(3)).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(place).getResultCode());

        // Given RESULT_OK from the place screen, the picker finishes and returns a point with the
        // place's title and the previous latitude.
        Shadows.shadowOf(select).receiveResult(started.intent, Activity.RESULT_OK, Shadows.shadowOf(place).getResultIntent());
        assertTrue(select.isFinishing());
        GeoAttachment point = Shadows.shadowOf(select).getResultIntent().getParcelableExtra("point");
        assertEquals("Club", point.title);
        assertEquals(59.5, point.latitude, 0);
    }
}
