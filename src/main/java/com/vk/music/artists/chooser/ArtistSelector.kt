/*
 * Branches on the artist count: one artist opens that page, several open a selector sheet whose
 * pick opens the chosen page, and none does nothing. The sheet needs an AppCompatActivity, so the
 * cast throws for any other activity.
 */
package com.vk.music.artists.chooser

import android.app.Activity
import android.support.v7.app.AppCompatActivity
import com.vk.dto.music.MusicTrack
import com.vk.music.artists.MusicArtistFragment
import com.vk.music.stats.MusicStatsRefer

/**
 * Opens the track's artist: one artist directly, several through the selector sheet.
 */
internal fun openArtistSelector(activity: Activity, track: MusicTrack, refer: MusicStatsRefer) {
    val artists = track.artists
    if (artists.size == 1) {
        MusicArtistFragment.Builder(artists[0].id).open(activity)
    } else if (artists.size > 1) {
        Builder("artists") { MusicArtistSelector() }
            .setItems(artists)
            .setOnClickListener { MusicArtistFragment.Builder(it.id).open(activity) }
            .show(activity as AppCompatActivity)
    }
}
