package com.vk.music.engine.events

import com.vk.dto.music.Playlist

/**
 * Базовое событие для плейлиста
 *
 * @property playlist плейлист, к которому относится событие
 */
sealed class PlaylistEvent(val playlist: Playlist) : MusicEvents
