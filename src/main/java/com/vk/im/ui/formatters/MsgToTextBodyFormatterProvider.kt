/*
 * Supplies a fresh MsgBodyFormatter on each call, configured with the body config the text
 * formatter currently returns.
 */
package com.vk.im.ui.formatters

internal class MsgToTextBodyFormatterProvider(private val formatter: MsgToTextFormatter) : () -> MsgBodyFormatter {
    override fun invoke(): MsgBodyFormatter {
        return createBodyFormatter()
    }

    private fun createBodyFormatter(): MsgBodyFormatter {
        return MsgBodyFormatter(formatter.getBodyConfig())
    }
}
