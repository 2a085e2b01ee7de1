package com.vk.core.util

import java.io.InterruptedIOException

// Attaches newCause to the last throwable of this one's cause chain, when that one has no cause yet.
fun Throwable?.attachCause(newCause: Throwable?): Throwable? {
    // A null receiver gives null; a null newCause returns the receiver unchanged.
    this ?: return null
    newCause ?: return this

    var lastCauseInThisChain: Throwable? = this
    while (true) {
        val cause = lastCauseInThisChain?.cause
        if (cause == null || cause === lastCauseInThisChain) break
        lastCauseInThisChain = cause
    }
    try {
        // initCause also throws IllegalStateException when a cause was given to the constructor,
        // even a null one, so that case is swallowed.
        if (lastCauseInThisChain != null && lastCauseInThisChain.cause == null) {
            lastCauseInThisChain.initCause(newCause)
        }
    } catch (e: IllegalStateException) {
        // cause has been already initialized
    }
    return this
}

/**
 * True if this throwable or any cause in its chain is an interruption; null gives false.
 */
val Throwable?.isInterruption: Boolean
    get() {
        var current: Throwable? = this
        while (current != null) {
            if (current is InterruptedException || current is InterruptedIOException) return true
            // A throwable that is its own cause ends the walk.
            if (current == current.cause) return false
            current = current.cause
        }
        return false
    }

val Throwable?.isNotInterruption: Boolean
    get() = !isInterruption
