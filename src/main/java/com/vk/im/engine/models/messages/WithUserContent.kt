package com.vk.im.engine.models.messages

/** A message or a part of one that holds attaches. */
interface WithUserContent
