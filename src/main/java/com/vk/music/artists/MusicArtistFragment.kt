package com.vk.music.artists

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.Screen
import com.vk.music.sections.MusicSectionsModel
import com.vk.navigation.Navigator

/**
 * An artist's page: the collapsing artist header over the page's sections, loaded from the API.
 */
class MusicArtistFragment : FragmentImpl() {

    private lateinit var model: MusicSectionsModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        model = MusicSectionsModel(arguments?.getString("artist_id") ?: "")
        val root = CoordinatorLayout(inflater.context)
        val header = MusicArtistHeaderContainer(this, model, arguments?.getBoolean("compact") ?: false)
        root.addView(header, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Screen.dp(300)))
        val sections = TextView(inflater.context)
        root.addView(sections, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = Screen.dp(300)
        })
        MusicAppBarOffsetHelper(inflater.context, Screen.dp(300), listOf(sections)).apply {
            setupAppBar(header)
            updateOffset(header, 0)
        }
        model.addListener(object : MusicSectionsModel.Listener {
            override fun onDataLoaded(model: MusicSectionsModel) {
                sections.text = model.sections?.filter { it.artist == null }?.joinToString("\n") { it.type?.name ?: "" }
            }

            override fun onMoreDataLoaded(model: MusicSectionsModel) = Unit
            override fun onMoreDataLoadingFailed(model: MusicSectionsModel, error: com.vk.api.sdk.exceptions.VKApiExecutionException) = Unit
            override fun onDataLoadingFailed(model: MusicSectionsModel, error: com.vk.api.sdk.exceptions.VKApiExecutionException) = Unit
        })
        model.load()
        return root
    }

    class Builder(artistId: String) : Navigator(MusicArtistFragment::class.java) {
        init {
            args.putString("artist_id", artistId)
        }
    }
}
