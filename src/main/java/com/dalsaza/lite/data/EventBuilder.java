/*
 * Builds one analytics event as a JSON object whose "e" key holds the event name, then records it
 * locally or posts it to a remote API. In batch mode put appends each value to a per-key array
 * inside a map shared through Analytics, optionally skipping repeats, and track only signals that
 * the batch changed. Outside batch mode put sets plain keys on params, and track hands params to
 * Analytics as one event. send posts names in the "ads" category to an ads endpoint and names
 * without a slash to stats.trackEvents, falling back to track on failure.
 */
package com.dalsaza.lite.data;

import com.vk.api.base.ApiRequest;
import com.dalsaza.lite.utils.L;

import io.reactivex.functions.Consumer;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBuilder {
    boolean batch;
    boolean unique;
    JSONObject params;
    int valueIndex = -1;
    String eventName;

    EventBuilder(String eventName) {
        this.eventName = eventName;
        this.params = new JSONObject();

        try {
            params.put("e", eventName);
        } catch (Exception e) {
            L.d(e);
        }
    }

    public EventBuilder put(String key, Object value) {
        if (batch) {
            if (value == null) {
                return this;
            }
            try {
                // The first batched put for an event name stores this builder's own params object
                // in the shared map, so later builders with the same name append to that same
                // object.
                if (!Analytics.getBatchedEvents(Analytics.getInstance()).containsKey(this.eventName)) {
                    Analytics.getBatchedEvents(Analytics.getInstance()).put(this.eventName, this.params);
                }
                JSONObject e = (JSONObject) Analytics.getBatchedEvents(Analytics.getInstance()).get(this.eventName);
                if (!e.has(key)) {
                    e.put(key, new JSONArray());
                }
                if (this.unique) {
                    // Skip values already recorded for this event and key
                    if (!Analytics.getUniqueValues(Analytics.getInstance()).containsKey(this.eventName + "/" + key)) {
                        Analytics.getUniqueValues(Analytics.getInstance()).put(this.eventName + "/" + key, new HashSet());
                    }
                    // HashSet.add returns false for a value already seen, and values are compared
                    // by toString, so after put("x", 5) a later put("x", "5") under unique is
                    // dropped.
                    if (!((HashSet) Analytics.getUniqueValues(Analytics.getInstance()).get(this.eventName + "/" + key)).add(value.toString())) {
                        return this;
                    }
                }
                e.getJSONArray(key).put(value);
                return this;
            } catch (Exception ex) {
                L.d(ex);
                return this;
            }
        }
        try {
            // A valueIndex picks one "_"-separated token: index 1 of "feed_post_3" gives "post". A
            // null value here throws, and the catch below logs it.
            if (this.valueIndex != -1) {
                value = value.toString().split("_")[this.valueIndex];
            }
            // Returning early leaves any earlier value for the key in place.
            if (value == null) {
                return this;
            }
            this.params.put(key, value);
            return this;
        } catch (Exception e22) {
            L.d(e22);
            return this;
        }
    }

    public EventBuilder unique() {
        this.unique = true;
        return this;
    }

    public EventBuilder batch() {
        this.batch = true;
        return this;
    }

    public EventBuilder track() {
        if (this.batch) {
            Analytics.onBatchChanged(Analytics.getInstance());
        } else {
            Analytics.addEvent(Analytics.getInstance(), this.params);
        }
        return this;
    }

    public EventBuilder send() {
        if (this.eventName.contains("/")) {
            try {
                // The limit of 2 keeps further slashes in the action: "ads/click/x" gives category
                // "ads" and action "click/x".
                String[] tokens = this.eventName.split("/", 2);
                String category = tokens[0];
                String action = tokens[1];
                if ("ads".equals(category)) {
                    // Ads events carry their action as event_type instead of "e". This changes
                    // params itself, so a later track would see the new keys.
                    this.params.remove("e");
                    this.params.put("event_type", action);
                    new ApiRequest("adsint.registerAdEvents").param("events", "[" + this.params + "]").toObservable().subscribe();
                }
            } catch (Exception e) {
                L.d(e);
            }
        } else {
            new ApiRequest("stats.trackEvents")
                    .param("events", "[" + this.params + "]")
                    .toUiObservable()
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {
                            // On a failed request the event goes to track, which in the default
                            // mode hands it to Analytics.
                            track();
                        }
                    });
        }
        return this;
    }

    public EventBuilder flush() {
        Analytics.flush();
        return this;
    }
}
