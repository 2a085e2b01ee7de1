package com.vk.im.engine.models.dialogs

import com.vk.im.engine.models.Member

/** A member of a chat, in the order ([index]) the chat lists them. */
class DialogMember(val member: Member, val index: Long)
