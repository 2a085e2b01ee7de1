package com.dalsaza.lite.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalsaza.lite.Await;
import com.vk.api.base.ApiStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    /** Other tests track events too; the app's single queue starts empty here, as at the app's start. */
    @Before
    public void startWithAnEmptyQueue() throws Exception {
        // Clearing flushPosted lets the next tracked event schedule a fresh flush. Without it, a
        // flush left over from another test could be assumed still pending.
        Field posted = Analytics.class.getDeclaredField("flushPosted");
        posted.setAccessible(true);
        posted.set(Analytics.getInstance(), false);
        Field events = Analytics.class.getDeclaredField("events");
        events.setAccessible(true);
        ((List<?>) events.get(Analytics.getInstance())).clear();
        Analytics.getBatchedEvents(Analytics.getInstance()).clear();
        Analytics.getUniqueValues(Analytics.getInstance()).clear();
    }

    /**
     * Waits until the last recorded call is the given method, then returns its "events" parameter
     * as JSON.
     */
    private JSONArray sent(String method) throws Exception {
        Await.until(() -> !api.server.calls.isEmpty() && api.lastCall().method.equals(method));
        return new JSONArray(api.lastCall().params.get("events"));
    }

    @Test
    public void trackedEventsGoOutInOneBatchAfterTheDelay() throws Exception {
        api.answer("stats.trackEvents", "{\"response\":1}");
        // The null "skip" value is expected to be dropped, so the event serializes as only "e" and
        // "screen".
        Analytics.track("open").put("screen", "feed").put("skip", null).track();
        // Batched events of the same name merge into one event. With unique, 1, "1" and 2 then 3
        // end up as [1,2,3]. So the three track calls yield two events in all.
        Analytics.track("view").batch().unique().put("id", 1).put("id", "1").put("id", 2).track();
        Analytics.track("view").batch().put("id", 3).track();
        // Nothing goes out until the main looper is advanced by FLUSH_DELAY.
        assertEquals(0, api.server.calls.size());
        ShadowLooper.idleMainLooper(Analytics.FLUSH_DELAY, TimeUnit.MILLISECONDS);
        JSONArray events = sent("stats.trackEvents");
        assertEquals(2, events.length());
        assertEquals("{\"e\":\"open\",\"screen\":\"feed\"}", events.getJSONObject(0).toString());
        assertEquals("[1,2,3]", events.getJSONObject(1).getJSONArray("id").toString());
    }

    @Test
    public void adEventsGoToTheirOwnMethodAndAFailedSendIsQueued() throws Exception {
        api.answer("adsint.registerAdEvents", "{\"response\":1}");
        // The "ads/" prefix routes the event to adsint.registerAdEvents. The part after the slash
        // becomes event_type, and the event has no "e" key.
        Analytics.track("ads/impression").put("ad_id", 4).send();
        JSONObject ad = sent("adsint.registerAdEvents").getJSONObject(0);
        assertEquals("impression", ad.getString("event_type"));
        assertFalse(ad.has("e"));

        // No trackEvents answer is registered yet, so this send is expected to fail. Registering
        // the answer and then advancing the looper until a new call appears proves the event was
        // kept and sent again.
        Analytics.track("open").put("screen", "menu").send();
        sent("stats.trackEvents");
        int calls = api.server.calls.size();
        api.answer("stats.trackEvents", "{\"response\":1}");
        Await.until(() -> {
            ShadowLooper.idleMainLooper(Analytics.FLUSH_DELAY, TimeUnit.MILLISECONDS);
            return api.server.calls.size() > calls;
        });
        assertTrue(sent("stats.trackEvents").toString().contains("\"screen\":\"menu\""));
    }
}
