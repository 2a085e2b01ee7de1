/*
 * All queues are guarded by the Analytics.class lock. The static synchronized helpers take that
 * lock, and so does flush. Events and batch changes post one delayed flush on the main looper.
 * flush takes a snapshot under the lock and sends it outside the lock.
 */
package com.dalsaza.lite.data;

import android.os.Handler;
import android.os.Looper;

import com.vk.api.base.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The app's analytics: tracked events wait in a queue, batched events gather their values in one object per name,
 * and a flush (at most {@link #FLUSH_DELAY} ms after a change) sends them all with stats.trackEvents. A failed send
 * puts the events back in the queue.
 */
public class Analytics {
    static final long FLUSH_DELAY = 30000;
    private static final Analytics instance = new Analytics();
    private final HashMap<String, JSONObject> batchedEvents = new HashMap<>();
    private final HashMap<String, HashSet<String>> uniqueValues = new HashMap<>();
    private final ArrayList<JSONObject> events = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single stored Runnable, so removeCallbacks in flush can cancel exactly the pending post.
     */
    private final Runnable flush = Analytics::flush;
    /**
     * True while a delayed flush is pending; it keeps repeated changes from posting more than one.
     */
    private boolean flushPosted;

    /** Starts an event with this name; "ads/<type>" names are ad events. */
    public static EventBuilder track(String name) {
        return new EventBuilder(name);
    }

    static Analytics getInstance() {
        return instance;
    }

    /**
     * Returns the raw map. Inside this class it is read and cleared only under the Analytics.class
     * lock.
     */
    static HashMap getBatchedEvents(Analytics analytics) {
        return analytics.batchedEvents;
    }

    static HashMap getUniqueValues(Analytics analytics) {
        return analytics.uniqueValues;
    }

    static synchronized void onBatchChanged(Analytics analytics) {
        analytics.postFlush();
    }

    static synchronized void addEvent(Analytics analytics, JSONObject params) {
        analytics.events.add(params);
        analytics.postFlush();
    }

    private void postFlush() {
        if (!flushPosted) {
            flushPosted = true;
            // The first change after a flush schedules it 30000 ms ahead, and later changes ride
            // on that post. For example, changes at 0 s and 20 s both go out at 30 s.
            handler.postDelayed(flush, FLUSH_DELAY);
        }
    }

    /** Sends the queued and batched events now. */
    public static void flush() {
        final ArrayList<JSONObject> sent;
        synchronized (Analytics.class) {
            // Cancels the pending post, so an explicit flush also restarts the timer for the next
            // change.
            instance.handler.removeCallbacks(instance.flush);
            instance.flushPosted = false;
            // Copies everything before clearing, so the send works from a snapshot outside the
            // lock. uniqueValues is cleared together with the batches.
            sent = new ArrayList<>(instance.events);
            sent.addAll(instance.batchedEvents.values());
            instance.events.clear();
            instance.batchedEvents.clear();
            instance.uniqueValues.clear();
        }
        if (sent.isEmpty()) {
            return;
        }
        new ApiRequest<JSONObject>("stats.trackEvents").param("events", new JSONArray(sent).toString()).toObservable()
                .subscribe(answer -> {
                }, error -> {
                    synchronized (Analytics.class) {
                        instance.events.addAll(sent);
                    }
                });
    }
}
