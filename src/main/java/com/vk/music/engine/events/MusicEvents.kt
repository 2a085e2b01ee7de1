package com.vk.music.engine.events

/** An event of the music bus. */
interface MusicEvents
