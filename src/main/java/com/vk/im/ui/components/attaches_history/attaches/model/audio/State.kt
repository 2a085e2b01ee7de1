/*
 * Defines three constants, EMPTY, PLAYING and PAUSED, with no data attached.
 */
package com.vk.im.ui.components.attaches_history.attaches.model.audio

enum class State {

    EMPTY,
    PLAYING,
    PAUSED
}
