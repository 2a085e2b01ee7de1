/*
 * Reduces a message to one line: its text, or, when the text is empty, a description of its
 * attaches, joined from one formatter per attach kind.
 */
package com.vk.im.ui.formatters

import android.content.Context
import com.vk.core.util.getValue
import com.vk.core.util.threadLocal
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachDoc
import com.vk.im.engine.models.messages.Msg
import com.vk.im.ui.R

/** A message as one line of text: its text, else what it has attached ("Document", "2 documents"). */
class MsgToTextFormatter(context: Context) {
    private val bodyConfig = MsgAttachFormatter(context)
    /**
     * Each thread gets its own body formatter, built by its provider on first use in that thread.
     */
    private val bodyFormatter by threadLocal(MsgToTextBodyFormatterProvider(this))

    fun getBodyConfig() = bodyConfig

    fun format(msg: Msg): String = bodyFormatter.format(msg)
}

class MsgBodyFormatter(private val attaches: MsgAttachFormatter) {
    /**
     * When the text is empty, the attaches' description is used instead.
     */
    fun format(msg: Msg): String = msg.text.ifEmpty { attaches.format(msg.attachList) }
}

/** The attaches of a message as text, one part per kind. */
class MsgAttachFormatter(context: Context) {
    interface AttachTextFormatter {
        fun format(list: List<Attach>): String
    }

    /**
     * The only formatter in the list is the one for AttachDoc.
     */
    private val formatters: List<AttachTextFormatter> =
        listOf(ResourceAttachFormatter(AttachDoc::class.java, context, R.string.vkim_attach_doc, R.plurals.vkim_attach_docs))

    /**
     * Empty results are dropped and the rest are joined with ", ".
     */
    fun format(list: List<Attach>) = formatters.map { it.format(list) }.filter { it.isNotEmpty() }.joinToString(", ")
}
