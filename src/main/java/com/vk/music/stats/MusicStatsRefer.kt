package com.vk.music.stats

/**
 * Where in the app a music action started, sent with it as "ref".
 */
class MusicStatsRefer(val refName: String)
