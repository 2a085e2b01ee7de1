/*
 * Advances the engine's long-poll state. The request carries the stored ts and pts, and the
 * answer's ts and pts replace them. Only composing events become engine events here; every other
 * event in the result is just returned to the caller.
 */
package com.vk.im.engine.commands.etc

import com.vk.api.base.ApiRequest
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.ImEngineCmd
import com.vk.im.engine.events.OnComposingEvent
import com.vk.im.engine.internal.api_commands.c.LongPollHistoryParser
import com.vk.im.engine.internal.api_commands.c.LongPollHistoryResult
import com.vk.im.engine.models.longpoll.OnComposingLpEvent
import com.vk.im.engine.models.typing.MsgComposing
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * What happened since the engine's last long-poll state (messages.getLongPollHistory from its ts and pts): each member
 * typing is announced as a composing event that ends [TYPING_MS] later. The answer's state is kept for the next call.
 */
class LongPollHistoryGetCmd : ImEngineCmd<LongPollHistoryResult> {
    override fun execute(env: ImEnvironment): LongPollHistoryResult {
        val result = object : ApiRequest<LongPollHistoryResult>("messages.getLongPollHistory") {
            // The parser is given the current account id and the response as text.
            override fun parse(json: JSONObject) = LongPollHistoryParser(env.uid).parse(json.toString())
        }.param("ts", env.longPollTs).param("pts", env.longPollPts).executeSync()
        // Stored before events are handled, so the next call starts from this answer even if a
        // later step throws.
        env.longPollTs = result.ts
        env.longPollPts = result.pts
        result.events.filterIsInstance<OnComposingLpEvent>().forEach { e ->
            e.memberIds.map { MsgComposing(it, e.type) }.forEach { composing ->
                env.emitEvent(this, OnComposingEvent(this, e.dialogId, composing, true))
                // Example: three members typing give three start events now and three end events
                // 5000 ms later on the computation scheduler, each with this command as the tag.
                Schedulers.computation().scheduleDirect({ env.emitEvent(this, OnComposingEvent(this, e.dialogId, composing, false)) }, TYPING_MS, TimeUnit.MILLISECONDS)
            }
        }
        return result
    }

    companion object {
        /** How long a typing announcement lasts. */
        const val TYPING_MS = 5000L
    }
}
