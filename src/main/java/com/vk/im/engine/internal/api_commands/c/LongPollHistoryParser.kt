/*
 * Turns the JSON body of a long poll history request into a LongPollHistoryResult. It reads the
 * server, key, ts and pts fields, then the account counters through AccountParser, then the flags
 * that set hasMore. When history is present, it parses event arrays with LpEventParser for the
 * given oppositePeerId, user profiles with ProfilesParser, and message items with MsgApiParser,
 * which is given the parsed profile info. Any JSONException on the way, such as a missing required
 * key, is rethrown as VKApiIllegalResponseException.
 */
package com.vk.im.engine.internal.api_commands.c

import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.im.engine.internal.api_parsers.AccountParser
import com.vk.im.engine.internal.api_parsers.LpEventParser
import com.vk.im.engine.internal.api_parsers.MsgApiParser
import com.vk.im.engine.internal.api_parsers.ProfilesParser
import org.json.JSONException
import org.json.JSONObject

/**
 * Парсит ответ на запрос истории long poll
 */
internal class LongPollHistoryParser(private val oppositePeerId: Int) : VKApiResponseParser<LongPollHistoryResult> {

    /**
     * The keys server, key, ts, counters and has_spaces_before must be present or JSONException is
     * thrown; only pts falls back to 0 when absent.
     */
    @Throws(VKApiException::class)
    override fun parse(response: String): LongPollHistoryResult {
        try {
            val resp = JSONObject(response).getJSONObject("response")
            val serverJson = resp.getJSONObject("server")
            val result = LongPollHistoryResult().apply {
                server = serverJson.getString("server")
                key = serverJson.getString("key")
                ts = serverJson.getLong("ts")
                pts = serverJson.optLong("pts", 0)
            }

            // счетчики
            result.counters = AccountParser.parseCounters(resp.getJSONObject("counters"))

            // флаги ответа
            val noSpacesBefore = resp.getInt("has_spaces_before") == 0
            // noSpacesBefore is true when has_spaces_before is 0. The history flag is false only
            // for the literal string "false", so an absent key counts as true.
            val historyFlag = resp.optString("history", "") != "false"
            result.hasMore = noSpacesBefore && historyFlag
            // Spaces before only clear hasMore. Without history, return before reading it, leaving
            // events, profiles and messages empty.
            if (!historyFlag) {
                return result
            }

            // история
            val historyJson = resp.getJSONObject("history")
            if (historyJson.has("history") && historyFlag) {
                val historyArray = historyJson.getJSONArray("history")
                // Capacity is sized for every entry, though entries for which LpEventParser
                // returns null are skipped below.
                result.events.ensureCapacity(historyArray.length())
                for (i in 0 until historyArray.length()) {
                    val jsonArray = historyArray.getJSONArray(i)
                    val event = LpEventParser.parse(jsonArray, oppositePeerId)
                    if (event != null) {
                        result.events.add(event)
                    }
                }
            }

            // профили из истории
            val info = ProfilesParser.parse(historyJson)
            // Replaces the empty default array, and the same info object is passed to MsgApiParser
            // below so messages are parsed against these profiles.
            result.profiles = info.users

            // сообщения из истории
            if (historyJson.has("messages")) {
                val messagesObj = historyJson.getJSONObject("messages")
                val messagesArray = messagesObj.getJSONArray("items")
                for (i in 0 until messagesArray.length()) {
                    val msgJson = messagesArray.getJSONObject(i)
                    val msg = MsgApiParser.parse(msgJson, info)
                    // Messages are keyed by id, so a repeated id keeps the last parsed item.
                    result.messages.put(msg.id, msg)
                }
            }
            return result
        } catch (e: JSONException) {
            throw VKApiIllegalResponseException(e)
        }

    }
}
