package com.vk.im.engine.models.attaches

/** Something attached to a message. */
interface Attach

/** A document attached to a message, opened at its address. */
class AttachDoc(val url: String) : Attach
