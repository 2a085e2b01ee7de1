/*
 * Models the idle audio state, passing -1 to the base state as the track id.
 */
package com.vk.im.ui.components.attaches_history.attaches.model.audio

class AudioTrackStateIdle : AudioTrackState(-1)
