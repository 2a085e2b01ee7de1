/*
 * Extends FragmentImpl with a result for the host activity and a hook for the back key.
 */
package com.vk.core.fragments

import android.content.Intent

/**
 * A screen of the app: it can hand a result back to the screen that opened it, and consume the back key.
 */
open class BaseFragment : FragmentImpl() {
    /** Gives the host activity this result and closes it. */
    fun setResult(resultCode: Int, data: Intent?) {
        // With no activity, as when detached, nothing happens.
        activity?.run {
            setResult(resultCode, data)
            finish()
        }
    }

    /** True when the screen consumed the back key. */
    open fun onBackPressed(): Boolean = false
}
