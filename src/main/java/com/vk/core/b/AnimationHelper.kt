/*
 * Reports animations as disabled only when all three global animation scale settings are exactly
 * 0. A test build returns false without reading any settings. An absent setting defaults to 1f and
 * so counts as enabled.
 */
package com.vk.core.b

import android.provider.Settings
import com.vk.core.util.AppContextHolder

object AnimationHelper {
    @JvmStatic
    fun areAnimationsDisabled(): Boolean {
        if (BuildInfo.isTestBuild()) {
            return false
        }
        val context = AppContextHolder.context
        val animationDurationScale = Settings.Global.getFloat(context.contentResolver, "animator_duration_scale", 1f)
        val transitionScale = Settings.Global.getFloat(context.contentResolver, "transition_animation_scale", 1f)
        val windowDuration = Settings.Global.getFloat(context.contentResolver, "window_animation_scale", 1f)
        return animationDurationScale == 0f && transitionScale == 0f && windowDuration == 0f
    }
}
