package com.dalsaza.lite.fragments.i;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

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
        MainActivity activity = open(new SelectGeoPointNavigator().withPlace("Club", null).withPreviousLocation(59.5, 30.25));
        ViewGroup form = content(activity);
        ((EditText) form.getChildAt(2)).setText("12 River Street");
        ((Button) form.getChildAt(3)).performClick();
        Await.until(activity::isFinishing);
        assertEquals("Club", api.lastCall().params.get("title"));
        assertEquals("59.5", api.lastCall().params.get("latitude"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        GeoAttachment point = Shadows.shadowOf(activity).getResultIntent().getParcelableExtra("point");
        assertEquals(301, point.id);
        assertEquals("12 River Street", point.address);
        assertEquals(30.25, point.longitude, 0);
    }

    @Test
    public void checkInOnAPlaceReturnsIt() {
        GeoAttachment place = new GeoAttachment(59.5, 30.25);
        place.title = "Club";
        MainActivity activity = open(new GeoPlaceNavigator().withPoint(place).withCheckin(true));
        ((Button) content(activity).getChildAt(3)).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals("Club", ((GeoAttachment) Shadows.shadowOf(activity).getResultIntent().getParcelableExtra("point")).title);
    }
}
