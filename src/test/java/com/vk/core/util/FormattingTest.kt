/*
 * Checks small formatting and helper utilities under Robolectric. Settings are read from the
 * default shared preferences or from the global Settings table. The tests change preferences with
 * commit, so each later assertion sees the new value at once.
 */
package com.vk.core.util

import android.preference.PreferenceManager
import android.provider.Settings
import com.vk.core.b.AnimationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class FormattingTest {
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
    /**
     * Delegated to threadLocal, so each thread that reads it gets its own Any, created on first
     * access.
     */
    private val perThread by threadLocal { Any() }

    @Test
    fun countsAreShortUnderTheShortinfoSetting() {
        // With the default setting, counts shorten to one decimal: 1900 gives 1.9K and 1234567
        // gives 1.2M, while 999 stays as it is.
        assertEquals("1.9K", StringUtils.formatCount(1900))
        assertEquals("1.2M", StringUtils.formatCount(1234567))
        assertEquals("999", StringUtils.formatCount(999))
        // Turning shortinfo off makes formatCount print the full number. formatShortCount still
        // shortens and drops the fraction, so 1500000 gives 1M, and formatWithSpaces groups the
        // digits in threes.
        prefs.edit().putBoolean("shortinfo", false).commit()
        assertEquals("1900", StringUtils.formatCount(1900))
        assertEquals("1M", StringUtils.formatShortCount(1500000).toString())
        assertEquals("1 234 567", StringUtils.formatWithSpaces(1234567))
    }

    @Test
    fun htmlEntitiesAreDecoded() {
        assertEquals("a&b<c>A-?", StringUtils.decodeHtmlEntities("a&amp;b&lt;c&gt;&#65;&ndash;&nbsp;"))
        assertEquals("x\\ny", StringUtils.decodeHtmlEntities("x<br>y"))
        assertEquals("costs $5", StringUtils.decodeHtmlEntities("costs &#36;5"))
        // A null input decodes to an empty string rather than null.
        assertEquals("", StringUtils.decodeHtmlEntities(null))
    }

    @Test
    fun causeIsAttachedAtTheEndOfTheChain() {
        val last = Exception("last")
        val top = RuntimeException("top", IllegalStateException("middle", last))
        val cause = Exception("new")
        // The new cause goes onto the deepest exception in the chain, here last, and the top
        // exception itself is returned.
        assertSame(top, top.attachCause(cause))
        assertSame(cause, last.cause)
        // A direct InterruptedIOException cause counts as an interruption; a chain without one
        // does not.
        assertTrue(RuntimeException(java.io.InterruptedIOException()).isInterruption)
        assertFalse(top.isInterruption)
    }

    @Test
    fun threadLocalGivesEachThreadItsOwnValue() {
        val mine = perThread
        assertSame(mine, perThread)
        var other: Any? = null
        thread { other = perThread }.join()
        assertNotSame(mine, other)
    }

    @Test
    fun languageComesFromTheSettings() {
        assertEquals("en", LangUtils.supportedLanguage)
        assertEquals("en", AppLangProvider.supportedLanguage)
        prefs.edit().putString("locale", "uk").commit()
        // LangUtils maps uk to ua and falls back to en for the unsupported de, while
        // AppLangProvider returns the stored locale as it is.
        assertEquals("ua", LangUtils.supportedLanguage)
        assertEquals("uk", AppLangProvider.supportedLanguage)
        prefs.edit().putString("locale", "de").commit()
        assertEquals("en", LangUtils.supportedLanguage)
        assertEquals("de", AppLangProvider.supportedLanguage)
    }

    @Test
    fun animationsAreDisabledOnlyWhenAllScalesAreZero() {
        val resolver = AppContextHolder.context.contentResolver
        for (name in listOf("animator_duration_scale", "transition_animation_scale")) {
            Settings.Global.putFloat(resolver, name, 0f)
        }
        // With window_animation_scale still unset, two zero scales are not enough; setting the
        // third to zero flips the result.
        assertFalse(AnimationHelper.areAnimationsDisabled())
        Settings.Global.putFloat(resolver, "window_animation_scale", 0f)
        assertTrue(AnimationHelper.areAnimationsDisabled())
    }
}
