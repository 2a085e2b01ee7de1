/*
 * Turns one long-poll event array into an OnComposingLpEvent. The code at index 0 picks the
 * composing type, the element at index 1 is the peer, and the array at index 2 lists member ids.
 */
package com.vk.im.engine.internal.api_parsers

import com.vk.im.engine.models.longpoll.LpEvent
import com.vk.im.engine.models.longpoll.OnComposingLpEvent
import com.vk.im.engine.models.typing.ComposingType
import org.json.JSONArray

/** The long poll's events: each an array that starts with the event's code. */
object LpEventParser {
    private const val TYPING = 63
    private const val RECORDING_AUDIO = 64

    /**
     * Typing or recording a voice message ([code, peer id, [member ids], count, ts]); null for the other kinds, and
     * when no member but [oppositePeerId] (the account itself) is in it.
     */
    fun parse(json: JSONArray, oppositePeerId: Int): LpEvent? {
        val type = when (json.getInt(0)) {
            TYPING -> ComposingType.TEXT
            RECORDING_AUDIO -> ComposingType.AUDIO
            else -> return null
        }
        val ids = json.getJSONArray(2)
        // Example: [TYPING, peer, [oppositePeerId, 7]] keeps only member 7; with only
        // oppositePeerId listed, the list empties and null is returned.
        val members = (0 until ids.length()).map { ids.getInt(it) }.filter { it != oppositePeerId }
        return if (members.isEmpty()) null else OnComposingLpEvent(json.getInt(1), members, type)
    }
}
