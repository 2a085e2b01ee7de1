package com.vk.im.engine.models.typing

/** A member typing (or recording a voice message) in a dialog. */
class MsgComposing(val memberId: Int, val type: ComposingType)
