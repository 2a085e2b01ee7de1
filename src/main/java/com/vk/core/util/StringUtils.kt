/*
 * Formats counts for display and decodes HTML entities. When the shortinfo preference is on,
 * formatCount and formatCountWithPlural shorten values to K or M with one truncated decimal from
 * the shared shortFormat. formatShortCount always shortens by whole thousands and never shows a
 * decimal. The entity pattern and the space-grouped formatter are built on first use and then
 * reused from their fields.
 */
package com.vk.core.util

import android.content.Context

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.regex.Matcher
import java.util.regex.Pattern

object StringUtils {
    private var entityPattern: Pattern? = null
    private val shortFormat: DecimalFormat = DecimalFormat("#.#")
    private val suffixes: Array<String> = arrayOf("", "K", "M", "G", "T", "P")
    private var groupedFormat: DecimalFormat? = null

    init {
        // Rounding toward zero keeps 1999 as "1.9K" rather than rounding it up to "2K".
        shortFormat.roundingMode = RoundingMode.DOWN
    }

    @JvmStatic
    fun formatShortCount(i: Long): CharSequence {
        var number = i
        var numSuffixes = 0
        // Integer division drops remainders at each step; for example, 1,234,567 becomes 1234 and
        // then 1, giving "1M". The limit of five steps stays within suffixes, and negative values
        // never loop.
        while (number >= 1000 && numSuffixes < 5) {
            number /= 1000
            numSuffixes++
        }
        return number.toString() + suffixes[numSuffixes]
    }

    @JvmStatic
    fun formatCount(number: Int): String {
        return if (!ru.dalsaza.lite.utils.Prefs.shortinfo()) {
            number.toString()
        } else when {
            // For example, 2,560,000 gives 2.56 and prints "2.5M", while 999,999 takes the K
            // branch as "999.9K".
            number >= 1000000 -> shortFormat.format(number / 1000000.0).toString() + "M"
            number >= 1000 -> shortFormat.format(number / 1000.0).toString() + "K"
            else -> number.toString()
        }
    }

    @JvmStatic
    fun formatCountWithPlural(count: Int, plurals: Int, formatRes: Int): String {
        val context: Context = AppContextHolder.context
        return if (!ru.dalsaza.lite.utils.Prefs.shortinfo()) {
            // count is used both to choose the plural form and as the text of the format argument.
            context.resources.getQuantityString(plurals, count, count.toString())
        } else when {
            // The short form uses the single formatRes template instead of plurals; for example,
            // 1500 gives "1.5K".
            count >= 1000000 -> context.getString(formatRes, shortFormat.format(count / 1000000.0).toString() + "M")
            count >= 1000 -> context.getString(formatRes, shortFormat.format(count / 1000.0).toString() + "K")
            else -> context.resources.getQuantityString(plurals, count, count.toString())
        }
    }

    @JvmStatic
    fun decodeHtmlEntities(str: String?): String {
        if (str == null) return ""
        // The replacement is a backslash followed by n, not an actual newline.
        val replaceBreaks = str.replace("<br>", "\\n")
        val sb = StringBuffer()
        if (entityPattern == null) entityPattern = Pattern.compile("&([a-zA-Z0-9#]+);")
        val m: Matcher = entityPattern!!.matcher(replaceBreaks)
        while (m.find()) {
            val group = m.group(1)
            val rep: String
            // Text after "#" must be decimal digits, or toInt throws NumberFormatException; toChar
            // keeps only the low 16 bits.
            rep = if (group.startsWith("#")) {
                val c = group.substring(1).toInt().toChar()
                when {
                    // These are appendReplacement strings, where each escaped backslash is halved,
                    // so a backslash comes out as two backslashes and a quote as a backslash
                    // followed by a quote.
                    c == '\\' -> "\\\\\\\\"
                    c == '\"' -> "\\\\\""
                    // Control characters are removed, and other characters are quoted so that "$"
                    // or "\" are not read as group references.
                    c.isISOControl() -> ""
                    else -> Matcher.quoteReplacement(c.toString()) // ordinary chr
                }
            } else if ("gt".equals(group, ignoreCase = true)) { // '>'
                ">"
            } else if ("lt".equals(group, ignoreCase = true)) { // '<'
                "<"
            } else if ("amp".equals(group, ignoreCase = true)) { // '&'
                "&"
            } else if ("quot".equals(group, ignoreCase = true)) { // '"'
                "\\\\\""
            } else if ("ndash".equals(group, ignoreCase = true)) { // '-'
                "-"
            } else {
                "?"
            }
            // Copies the text between the previous match and this one, then the replacement; named
            // entities that are not listed become "?".
            m.appendReplacement(sb, rep)
        }
        // Copies whatever follows the last match; if nothing matched, this is the whole string.
        m.appendTail(sb)
        return sb.toString()
    }

    @JvmStatic
    fun formatWithSpaces(number: Int): String {
        // Uses the default locale's pattern with a space as the grouping separator; for example,
        // 1234567 becomes "1 234 567" when groups are three digits.
        if (groupedFormat == null) {
            groupedFormat = DecimalFormat().also { format ->
                val dfs: DecimalFormatSymbols = format.decimalFormatSymbols
                dfs.groupingSeparator = ' '
                format.decimalFormatSymbols = dfs
            }
        }
        return groupedFormat!!.format(number.toLong())
    }
}
