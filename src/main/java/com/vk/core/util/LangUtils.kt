package com.vk.core.util

import com.dalsaza.lite.utils.L

import java.util.Locale

object LangUtils {
    private val SUPPORTED_LANGUAGES = arrayOf("ru", "ua", "en", "pt", "kz", "es")
    @JvmStatic
    val supportedLanguage: String
        get() {
            try {
                Locale.getDefault().language
                val lang = ru.dalsaza.lite.utils.Prefs.getLocale()
                // Client codes uk and kk map to ua and kz.
                val serverLang = if ("uk" == lang) "ua" else lang
                val serverLang2 = if ("kk" == serverLang) "kz" else serverLang
                val str = if (serverLang2.length < 2) "en" else serverLang2
                // Prefix match, so "en_US" yields "en"; unmatched values, and any exception, give
                // "en".
                for (supportedLang in SUPPORTED_LANGUAGES) {
                    if (str.startsWith(supportedLang)) {
                        return supportedLang
                    }
                }
            } catch (e: Exception) {
                L.d(e)
            }
            return "en"
        }
}
