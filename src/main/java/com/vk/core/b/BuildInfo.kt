/*
 * Reads the FLAG_TEST_ONLY bit of the app's own ApplicationInfo, taken from the context that
 * AppContextHolder holds.
 */
package com.vk.core.b

import android.content.pm.ApplicationInfo
import com.vk.core.util.AppContextHolder

object BuildInfo {
    /** True for a build made only for tests (android:testOnly in the manifest). */
    @JvmStatic
    fun isTestBuild(): Boolean = AppContextHolder.context.applicationInfo.flags and ApplicationInfo.FLAG_TEST_ONLY != 0
}
