/*
 * Writes a full toggle snapshot. applyToggles wipes the preferences, then stores the version and
 * each toggle and A/B test as JSON text, while sync tells other threads whether a write is under
 * way.
 */
package com.vk.toggle;

import android.content.Context;
import android.content.SharedPreferences;

import com.vk.core.util.AppContextHolder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The feature toggle store: the toggles and A/B tests of the last applied version, kept in the "toggles" preferences
 * as JSON under "toggle:<name>" and "ab:<name>", the version under "version".
 */
public final class FeatureManager {
    /**
     * Sync progress of the toggles. Any code using ordinal() depends on this declaration order.
     */
    enum Sync {
        Empty,
        InProgress,
        Done
    }

    /**
     * Volatile, so a read on another thread sees the latest step without taking the class lock.
     */
    private static volatile Sync sync = Sync.Empty;

    /**
     * Replaces the stored toggles and A/B tests with those of the given version.
     */
    public static synchronized void applyToggles(int version, HashMap<String, JSONObject> toggles, HashMap<String, JSONObject> abTests) {
        sync = Sync.InProgress;
        // clear() comes first in the same edit, so a toggle or test missing from the new version
        // leaves no key behind; every value must be non-null, as toString is called on each.
        SharedPreferences.Editor editor = AppContextHolder.context.getSharedPreferences("toggles", Context.MODE_PRIVATE)
                .edit().clear().putInt("version", version);
        for (Map.Entry<String, JSONObject> toggle : toggles.entrySet()) {
            editor.putString("toggle:" + toggle.getKey(), toggle.getValue().toString());
        }
        for (Map.Entry<String, JSONObject> test : abTests.entrySet()) {
            editor.putString("ab:" + test.getKey(), test.getValue().toString());
        }
        // apply() updates the in-memory preferences at once and writes the file in the background.
        editor.apply();
        sync = Sync.Done;
    }
}
