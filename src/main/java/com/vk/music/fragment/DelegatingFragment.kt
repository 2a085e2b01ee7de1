/*
 * Each onCreateView creates a fresh delegate, keeps it and returns its view; onDestroyView lets it
 * release its view before the fragment's own teardown, and does nothing if no view was ever
 * created.
 */
package com.vk.music.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.core.fragments.FragmentImpl

/**
 * A screen whose view and work are those of the delegate it creates.
 */
abstract class DelegatingFragment : FragmentImpl() {

    private var delegate: FragmentDelegate? = null

    abstract fun createDelegate(): FragmentDelegate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createDelegate().also { delegate = it }.onCreateView(inflater, container)

    override fun onDestroyView() {
        delegate?.onDestroyView()
        super.onDestroyView()
    }
}
