/*
 * Implementations build a new view on each onCreateView and free what it holds in onDestroyView.
 */
package com.vk.music.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** The view and work of a [DelegatingFragment]. */
interface FragmentDelegate {
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View

    fun onDestroyView()
}
