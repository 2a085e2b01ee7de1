/*
 * Open hooks with empty defaults that subclasses override: parent visibility and resume, theme,
 * and finish.
 */
package com.vk.core.fragments

import android.support.v4.app.Fragment

/**
 * Base of the app's fragments. A parent fragment tells its children (through ParentSupportFragmentManager) when it
 * becomes visible, hidden or resumed; a child that ignores its parent's visibility is not told of the first two.
 */
open class FragmentImpl : Fragment() {
    /**
     * false by default, so the parent's visibility changes reach the child.
     */
    open fun ignoresParentVisibility(): Boolean = false

    open fun onParentVisible() {}

    open fun onParentInvisible() {}

    open fun onParentResumed() {}

    /** The style a screen asks its host for; 0: the host's own. */
    open fun getThemeStyle(): Int = 0

    /** Closes the screen: its activity. */
    open fun finish() {
        // Does nothing when the fragment has no activity.
        activity?.finish()
    }
}
