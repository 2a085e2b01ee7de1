package com.vk.im.engine.models.events

/** An event the server pushes to the engine. */
interface ServerEvent
