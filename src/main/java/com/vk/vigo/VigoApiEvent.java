package com.vk.vigo;

/**
 * The quality event of one API call, as handed out by its pool.
 */
final class VigoApiEvent {
}
