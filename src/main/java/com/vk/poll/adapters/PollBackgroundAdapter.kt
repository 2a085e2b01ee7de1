/*
 * Holds only the chosen background, of any type, or null when none is chosen.
 */
package com.vk.poll.adapters

/** The backgrounds a poll can take; the chosen one is [selectionItem]. */
class PollBackgroundAdapter {
    var selectionItem: Any? = null
}
