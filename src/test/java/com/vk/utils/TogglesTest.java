/*
 * Starts MainActivity with the account toggles request answered and checks that the version, the
 * toggle and the A/B group all reach the "toggles" preferences. The fetch finishes asynchronously,
 * so the test polls until the version appears.
 */
package com.vk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsaza.lite.MainActivity;
import com.vk.api.base.ApiStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TogglesTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Test
    public void signedInStartAppliesTheAccountsToggles() throws Exception {
        api.answer("account.getToggles", "{\"response\":{\"version\":4,\"toggles\":[{\"id\":\"stories\",\"enabled\":true}],\"ab_tests\":[{\"id\":\"feed\",\"group\":2}]}}");
        Robolectric.setupActivity(MainActivity.class);
        SharedPreferences toggles = RuntimeEnvironment.getApplication().getSharedPreferences("toggles", Context.MODE_PRIVATE);
        // Up to 500 rounds of a 10 ms sleep and a main-looper drain, about five seconds, stopping
        // as soon as version leaves its default of 0.
        for (int i = 0; i < 500 && toggles.getInt("version", 0) == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(4, toggles.getInt("version", 0));
        // Stored values are JSON text, so the checks look for one field inside each string instead
        // of comparing it whole.
        assertTrue(toggles.getString("toggle:stories", "").contains("\"enabled\":true"));
        assertTrue(toggles.getString("ab:feed", "").contains("\"group\":2"));
    }
}
