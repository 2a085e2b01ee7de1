/*
 * Gives callers one way to close an overlay without knowing what kind it is.
 */
package com.vk.navigation

/**
 * Something shown over a screen that can be closed.
 */
interface Dismissed {
    fun dismiss()
}
