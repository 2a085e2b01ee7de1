/*
 * Extracts the recognised text from a speech recognizer's activity result. A missing or empty
 * result list also gives null, because firstOrNull returns null.
 */
package com.vk.core.utils

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent

object VoiceUtils {
    /** The best match of a voice search's result; null for any other result. */
    @JvmStatic
    fun getRecognizedText(requestCode: Int, resultCode: Int, data: Intent?): String? =
        if (resultCode == Activity.RESULT_OK) data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull() else null
}
