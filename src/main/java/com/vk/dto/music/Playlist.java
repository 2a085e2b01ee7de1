package com.vk.dto.music;

/**
 * A music playlist.
 */
public class Playlist {
}
