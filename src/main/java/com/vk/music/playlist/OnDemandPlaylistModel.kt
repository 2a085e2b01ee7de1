package com.vk.music.playlist

/** A playlist model made on demand, for a playlist that no screen keeps. */
interface OnDemandPlaylistModel : PlaylistModel
