/*
 * Gives the screen's title from its title argument, empty when absent, and closes by finishing the
 * host activity, if any.
 */
package com.vk.music.artists.list

import com.vk.music.fragment.FragmentDelegateActiveModel

/** The catalog block screen's title, and its close. */
internal class DelegateCallback(private val fragment: MusicCatalogCustomImagesBlockFragment) : FragmentDelegateActiveModel.Callback {
    override fun getTitle(): String = fragment.arguments?.getString("title", "") ?: ""

    override fun close() {
        fragment.activity?.finish()
    }
}
