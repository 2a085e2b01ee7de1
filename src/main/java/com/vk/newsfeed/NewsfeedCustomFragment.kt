package com.vk.newsfeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.fragments.FragmentImpl
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.navigation.Navigator

/**
 * A feed of its own kind ("type"), such as the communities recommended for a post; shows its label.
 */
class NewsfeedCustomFragment : FragmentImpl() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(context).apply { text = arguments?.getString("title") }

    class Builder(type: String) : Navigator(NewsfeedCustomFragment::class.java) {
        init {
            args.putString("type", type)
        }

        fun setSourcePost(ownerId: Int, postId: Int, excludeOwnerId: Int, entry: NewsEntry?) = apply {
            args.putInt("source_owner_id", ownerId)
            args.putInt("post_id", postId)
            args.putInt("exclude_owner_id", excludeOwnerId)
            args.putParcelable("entry", entry)
        }

        fun setRecommendationLabel(label: String?) = apply { args.putString("title", label) }

        fun setCommunitiesCount(count: Int) = apply { args.putInt("count", count) }
    }
}
