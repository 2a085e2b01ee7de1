/*
 * Maps the saved locale preference to one of six codes: "uk" becomes "ua", "kk" becomes "kz", and
 * anything else falls back to "en".
 */
package com.vk.core.util

import com.dalsaza.lite.utils.L


object LangUtils {
    private val SUPPORTED_LANGUAGES = arrayOf("ru", "ua", "en", "pt", "kz", "es")
    @JvmStatic
    val supportedLanguage: String
        get() {
            try {
                val lang = ru.dalsaza.lite.utils.Prefs.getLocale()
                val serverLang = if ("uk" == lang) "ua" else lang
                val mappedLang = if ("kk" == serverLang) "kz" else serverLang
                // Matching is by prefix in array order, so a value such as "en_us" gives "en", and
                // values shorter than two characters give "en".
                val langOrEn = if (mappedLang.length < 2) "en" else mappedLang
                for (supportedLang in SUPPORTED_LANGUAGES) {
                    if (langOrEn.startsWith(supportedLang)) {
                        return supportedLang
                    }
                }
            } catch (e: Exception) {
                // Any exception while reading or mapping is logged, and the method then returns
                // "en".
                L.d(e)
            }
            return "en"
        }
}
