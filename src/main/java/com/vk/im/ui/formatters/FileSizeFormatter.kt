/*
 * Turns a byte count into a short size string, choosing megabytes, kilobytes or bytes by integer
 * division, with unit labels read from string resources on first use. format reuses a per-thread
 * buffer and returns its contents, while formatTo appends to a builder the caller passes in.
 */
package com.vk.im.ui.formatters

import android.content.Context
import com.vk.core.util.getValue
import com.vk.core.util.threadLocal
import com.vk.im.ui.R
import kotlin.LazyThreadSafetyMode

/**
 * Форматирует размер файла в строку
 */
class FileSizeFormatter(context: Context) {
    private val labelMb by lazy(LazyThreadSafetyMode.NONE) { context.getString(R.string.vkim_filesize_mb) }
    private val labelKb by lazy(LazyThreadSafetyMode.NONE) { context.getString(R.string.vkim_filesize_kb) }
    private val labelB by lazy(LazyThreadSafetyMode.NONE) { context.getString(R.string.vkim_filesize_b) }

    private val decimalSeparator = '.'
    private val spaceSeparator = ' '

    fun format(size: Long): String {
        // Clears the shared buffer so that text from an earlier call on this thread does not
        // remain.
        sb.setLength(0)
        formatTo(size, sb)
        return sb.toString()
    }

    /**
     * Sizes below 1024 bytes, including negative ones, fall through to the byte branch.
     */
    fun formatTo(size: Long, out: StringBuilder) {
        val mb = size / 1024 / 1024
        val kb = size / 1024

        if (mb >= 10) {
            // 12 Mb
            out.append(mb).append(spaceSeparator).append(labelMb)
        } else if (mb >= 1) {
            // 1.7 Mb
            val oneDigitLeftover = ((kb % 1024).toFloat() / 1024f * 10).toInt()
            out.append(mb).append(decimalSeparator).append(oneDigitLeftover).append(spaceSeparator).append(labelMb)
        } else if (kb >= 1) {
            // 15 Kb
            out.append(kb).append(spaceSeparator).append(labelKb)
        } else {
            // 42 B
            out.append(size).append(spaceSeparator).append(labelB)
        }
    }

    private val sb: StringBuilder by threadLocal { StringBuilder() }
}
