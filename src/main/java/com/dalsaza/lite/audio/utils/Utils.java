/*
 * Gives static access to Android's AudioManager through a Context's system services, so callers
 * need no cast of their own.
 */
package com.dalsaza.lite.audio.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Audio helpers.
 */
public final class Utils {
    /** The system's audio manager, or null where there is none. */
    public static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
