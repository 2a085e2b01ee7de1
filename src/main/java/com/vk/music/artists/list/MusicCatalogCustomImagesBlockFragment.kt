/*
 * A fragment reached through its nested Builder navigator, which puts a required catalogBlockId
 * and an optional title and refer into the fragment arguments. The fragment's work is delegated to
 * a FragmentDelegateActiveModel that is built around a model for that block id.
 */
package com.vk.music.artists.list

import com.vk.music.fragment.DelegatingFragment
import com.vk.music.fragment.FragmentDelegate
import com.vk.music.fragment.FragmentDelegateActiveModel
import com.vk.navigation.Navigator

class MusicCatalogCustomImagesBlockFragment : DelegatingFragment(){

    companion object

    class Builder(catalogBlockId: String): Navigator(MusicCatalogCustomImagesBlockFragment::class.java) {
        init {
            args.putString("catalogBlockId", catalogBlockId)
        }

        fun setTitle(title: String): Builder {
            args.putString("title", title)
            return this
        }

        fun setRefer(refer: String): Builder {
            args.putString("refer", refer)
            return this
        }
    }

    private val title: String
        get() = arguments?.getString("title", "") ?: ""

    /**
     * If the arguments or the key are missing, this is an empty string, which then goes to the
     * model.
     */
    private val catalogBlockId: String
        get() = arguments?.getString("catalogBlockId", "") ?: ""

    override fun createDelegate(): FragmentDelegate
            = FragmentDelegateActiveModel(DelegateCallback(this), MusicCustomImagesModelImpl(catalogBlockId))

}
