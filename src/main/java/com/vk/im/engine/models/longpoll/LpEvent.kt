package com.vk.im.engine.models.longpoll

import com.vk.im.engine.models.typing.ComposingType

/** An event of the long-poll stream. */
abstract class LpEvent

/** Members ([memberIds]) typing, or recording a voice message ([type] AUDIO), in dialog [dialogId]. */
class OnComposingLpEvent(val dialogId: Int, val memberIds: List<Int>, val type: ComposingType) : LpEvent()
