/*
 * Applies two toggle sets in a row and reads the "toggles" preferences back, expecting the second
 * call to replace all that the first stored. Toggles are kept as toggle:<id> and A/B tests as
 * ab:<id>, each with its JSON text as value, beside the int version.
 */
package com.vk.toggle

import android.content.Context
import com.vk.core.util.AppContextHolder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeatureManagerTest {
    @Test
    fun applyingTogglesReplacesTheStoredOnes() {
        // The "old" toggle from version 1 must be gone once version 2 is applied.
        FeatureManager.applyToggles(1, hashMapOf("old" to JSONObject("{\"enable\":true}")), hashMapOf())
        FeatureManager.applyToggles(2, hashMapOf("feed" to JSONObject("{\"enable\":false}")),
                hashMapOf("button" to JSONObject("{\"group\":\"b\"}")))
        val stored = AppContextHolder.context.getSharedPreferences("toggles", Context.MODE_PRIVATE).all
        assertEquals(mapOf("version" to 2, "toggle:feed" to "{\"enable\":false}", "ab:button" to "{\"group\":\"b\"}"), stored)
    }
}
