/*
 * Shows a custom feed chosen by the "type" argument. "discover" gets a presenter that loads
 * further pages on scroll; any other type gets a presenter given the type and the source owner.
 * Both presenters hand results to a callback that refills the adapter. Builder writes the
 * arguments this screen reads.
 */
package com.vk.newsfeed

import android.view.MenuItem
import com.dalsaza.lite.R
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.navigation.Navigator
import com.vk.newsfeed.contracts.NewsfeedCustomView
import com.vk.newsfeed.presenters.DiscoverFeedPresenter
import com.vk.newsfeed.presenters.NewsfeedCustomPresenter

/**
 * A feed of its own kind ("type"), such as the communities recommended for a post, under its label.
 */
class NewsfeedCustomFragment : EntriesListFragment() {
    /**
     * Lazy, so the arguments are read on first use in onViewCreated and not when the fragment is
     * constructed.
     */
    override val presenter: NewsfeedCustomView by lazy {
        // A missing type becomes an empty string and gets the generic presenter; a missing source
        // owner becomes 0.
        val type = arguments?.getString("type").orEmpty()
        // Discover results carry no subscription counters, so an empty list is passed in their
        // place.
        if (type == "discover") DiscoverFeedPresenter { adapter.setItems(emptyList(), it) }
        else NewsfeedCustomPresenter(type, arguments?.getInt("source_owner_id") ?: 0) { adapter.setItems(it) }
    }

    /**
     * Only the discover presenter loads further pages; for other types, reaching the end does
     * nothing.
     */
    override fun onListEnd() {
        (presenter as? DiscoverFeedPresenter)?.loadNext()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.entries_refresh) return super.onOptionsItemSelected(item)
        presenter.refreshCustomFeed()
        return true
    }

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
