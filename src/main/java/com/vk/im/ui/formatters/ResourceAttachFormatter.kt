/*
 * Formats the attachments of one class in a list as text. None gives an empty string, one gives
 * the single string resource, and more give the plural resource with the count substituted.
 */
package com.vk.im.ui.formatters

import android.content.Context
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.utils.extensions.AttachExt

internal class ResourceAttachFormatter(private val clazz: Class<out Attach>,
                              private val context: Context,
                              private val resIdSingle: Int,
                              private val resIdMultiple: Int) : MsgAttachFormatter.AttachTextFormatter {
    override fun format(list: List<Attach>): String {
        val count = AttachExt.count(list, clazz)
        return when (count) {
            0 -> ""
            1 -> context.getString(resIdSingle)
            else -> context.resources.getQuantityString(resIdMultiple, count, count)
        }
    }
}
