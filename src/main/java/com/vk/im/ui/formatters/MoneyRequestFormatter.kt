/*
 * Renders money request content as display text. Personal requests show their amount text; hidden
 * chat requests show only the transferred amount, and other chat requests show the transferred
 * value against the total. formatRequestWithPrefix can put a title before the formatted amount.
 */
package com.vk.im.ui.formatters

import android.annotation.SuppressLint
import android.content.Context
import com.vk.im.engine.models.content.MoneyRequest
import com.vk.im.engine.models.content.MoneyRequestChat
import com.vk.im.engine.models.content.MoneyRequestPersonal
import com.vk.im.ui.R

object MoneyRequestFormatter {
    private fun formatChatRequest(context: Context, request: MoneyRequestChat) =
        when (request.isHidden()) {
            true -> formatInfiniteAmount(context, request)
            false -> formatAmountWithLimit(context, request)
        }

    private fun formatPersonalRequest(request: MoneyRequestPersonal): String =
        request.getAmount().text

    private fun formatInfiniteAmount(context: Context, req: MoneyRequestChat): String =
        context.getString(R.string.vkim_money_request_amout_infinte, req.transferredAmount.text)

    @SuppressLint("StringFormatMatches")
    private fun formatAmountWithLimit(context: Context, req: MoneyRequestChat): String =
        context.getString(R.string.vkim_money_request_amount_with_limit,
                req.transferredAmount.getValue() / 100, req.totalAmount.text)

    fun formatRequest(context: Context, req: MoneyRequest): String =
        when (req) {
            is MoneyRequestPersonal -> formatPersonalRequest(req)
            is MoneyRequestChat -> formatChatRequest(context, req)
            else -> throw UnsupportedOperationException("Unknown request type: $req")
        }

    fun formatRequestWithPrefix(context: Context, req: MoneyRequest, isMine: Boolean): String =
        when (isMine) {
            true -> {
                val title = context.getString(R.string.vkim_msg_money_request_single)
                // Lowercases the first character so the amount reads on naturally after "title: ".
                val amount = formatRequest(context, req).decapitalize()
                "$title: $amount"
            }
            false -> formatRequest(context, req)
        }
}
