/*
 * Returns the saved locale preference in lowercase when it is one of the eight listed codes; null,
 * empty or unlisted values give "en".
 */
package com.vk.core.util

import java.util.Locale

object AppLangProvider {

    val supportedLanguage: String
        get() {
            val currentLang = Locale.getDefault().language

            val lang = ru.dalsaza.lite.utils.Prefs.getLocale()?.toLowerCase()

            return if (lang?.isNotEmpty() == true && listOf("ru", "uk", "be", "en", "es", "fi", "de", "it").contains(lang)) lang else "en"
        }

}
