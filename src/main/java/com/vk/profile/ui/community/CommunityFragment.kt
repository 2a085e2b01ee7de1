/*
 * Builds a community screen in code: a RecyclerView under an overlaid toolbar, a CommunityParallax
 * tying the two together, and a CommunityPresenter that loads the community. Each load ends in
 * showProfile, which rebuilds the row list from scratch and sets a fresh adapter. Reloads after
 * join, leave or a new cover therefore replace every row. Header buttons report their action
 * through their tag; the presenter handles message and call-to-action, and the fragment handles
 * the rest. BaseProfileFragment's onCreateView is not called, so its name loading never runs here.
 */
package com.vk.profile.ui.community

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.core.util.Screen
import com.vk.dto.stories.model.StoriesContainer
import com.vk.extensions.ViewExt
import com.vk.profile.adapter.BaseInfoItem
import com.vk.profile.adapter.items.CommunityHeaderItemOld
import com.vk.profile.adapter.items.CountersInfoItemLikeIos
import com.vk.profile.adapter.items.OverviewInfoItem
import com.vk.profile.createAvatarGrid
import com.vk.profile.createAvatarStack
import com.vk.profile.presenter.CommunityPresenter
import com.vk.profile.ui.BaseProfileFragment
import com.vk.profile.ui.community.adresses.AddressesNavigator
import com.vk.profile.ui.header.CommunityHeaderView
import com.vk.stats.StatsFragment
import me.grishka.appkit.views.UsableRecyclerView

/**
 * A community's screen (argument "id", negative): its header over the cover, counters and overview rows, under a
 * toolbar that fades in as the header scrolls away.
 */
class CommunityFragment : BaseProfileFragment(), CommunityPresenter.View {
    var headerView: CommunityHeaderView? = null
        private set
    lateinit var presenter: CommunityPresenter
        private set
    private lateinit var toolbar: Toolbar
    private lateinit var list: RecyclerView
    private lateinit var parallax: CommunityParallax
    /**
     * The rows the adapter shows. Every showProfile clears and refills them.
     */
    private val items = ArrayList<BaseInfoItem>()
    private val storiesView = CommunityStoriesView(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // The argument holds the negative owner id, and the presenter gets the positive group id:
        // for example, -42 gives 42.
        presenter = CommunityPresenter(this, -arguments!!.getInt("id"))
        val root = FrameLayout(context)
        list = UsableRecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        root.addView(list, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        toolbar = Toolbar(context)
        toolbar.setBackgroundColor(Color.WHITE)
        toolbar.minimumHeight = Screen.dp(56)
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        toolbar.addView(TextView(context).apply { id = R.id.title; setTextColor(Color.BLACK) })
        // The toolbar is added after the list, so it is drawn over it.
        root.addView(toolbar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        parallax = CommunityParallax(toolbar, null, list, list, true)
        presenter.setParallax(parallax)
        // The toolbar's bottom is known only after layout, and it is stored in the shared
        // companion field.
        ViewExt.runAfterLayout(toolbar) { topOffset = toolbar.bottom }
        // Loading starts last, once the toolbar and list that its results touch exist.
        presenter.load()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The base class disposes a request that never started here, so the presenter's disposal
        // is the one that stops work.
        presenter.destroy()
    }

    override fun getToolbar() = toolbar

    override fun showProfile(profile: ExtendedCommunityProfile) {
        // A result that arrives after the fragment has lost its context is dropped.
        val context = context ?: return
        toolbar.findViewById<TextView>(R.id.title)!!.text = profile.fullName
        // A community with a cover (live or a banner) is headed by it, any other by the wide header; a live cover
        // plays in the header item's themed header, else the item's header is the old wide one.
        BaseProfileFragment.headerType = if (profile.liveCovers.isEmpty() && profile.cover == null) 1 else 0
        // For example, a banner cover without live covers gives headerType 0 and coverType 1.
        BaseProfileFragment.coverType = if (profile.liveCovers.isEmpty()) 1 else 0
        // Each button's tag is its action string. A tag of any other type throws here.
        val buttons = View.OnClickListener { onHeaderButton(profile, it.tag as String) }
        // Clearing first keeps reloads from adding a second Stats item. Only admins get that item.
        toolbar.menu.clear()
        if (profile.isAdmin) toolbar.menu.add(R.string.stats).setOnMenuItemClickListener { StatsFragment.Builder().withGroupId(profile.groupId).go(context); true }
        items.clear()
        // headerView stays null unless the stories header is built below.
        headerView = null
        if (profile.hasStories()) {
            // The header whose photo rings while the community has stories.
            val header = CommunityHeaderView.create(context, presenter)
            header.buttonsClickListener = buttons
            header.bind(profile)
            header.bindCover(profile, presenter)
            header.secondaryLabel!!.text = profile.status
            headerView = header
            items += HeaderItem(header)
            parallax.setHeaderView(header)
            // The list's switch 0 turns on only once the header is ready, and only if the
            // community has live covers.
            if (presenter.getCoverModel() != null) ViewExt.runWhenReady(header) { presenter.onCoverViewReady() }
        } else {
            // This header reaches the parallax only when its view is attached.
            items += CommunityHeaderItemOld(profile, presenter, buttons).apply { setOnAttachListener { parallax.setHeaderView(it) } }
        }
        items += CountersInfoItemLikeIos(profile.counters)
        if (!profile.about.isNullOrEmpty()) items += OverviewInfoItem(R.drawable.ic_profile_info, profile.about, null)
        // The count is passed twice: once to choose the plural form and once as the format
        // argument. For example, 1 and 5 pick different forms.
        items += OverviewInfoItem(R.drawable.ic_profile_members, resources.getQuantityString(R.plurals.community_members, profile.followersCount, profile.followersCount), null)
        if (profile.friends.isNotEmpty()) items += FriendsItem(profile.friends.toList())
        profile.mainAddress?.let { address ->
            items += OverviewInfoItem(R.drawable.ic_profile_place, address.address, Runnable {
                // A missing big photo is passed as an empty string.
                AddressesNavigator(profile.groupId, profile.bigPhotoUrl ?: "", address).showMainAddress().open(context)
            })
        }
        if (!profile.website.isNullOrEmpty()) items += OverviewInfoItem(R.drawable.ic_profile_link, profile.website, Runnable { openUrl(profile.website) })
        // A new adapter drops the holders of the previous header.
        list.adapter = ItemsAdapter()
    }

    override fun showError() {
        Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show()
    }

    override fun showStories(storiesContainers: ArrayList<StoriesContainer>) {
        // Stories go to the CommunityStoriesView built with this fragment.
        storiesView.showStories(storiesContainers)
    }

    /** Shows the header again from the loaded community. */
    fun refreshHeader() {
        // Before the first load, this does nothing.
        presenter.getProfile()?.let { showProfile(it) }
    }

    private fun onHeaderButton(profile: ExtendedCommunityProfile, action: String) {
        // context!! throws if the fragment is detached. "join" and "event_options" both send a
        // join, and "options" offers leaving; any other action does nothing.
        if (presenter.onHeaderButton(context!!, action)) return
        when (action) {
            "join", "event_options" -> presenter.performAction(profile.groupId)
            "options" -> presenter.showActions(context!!)
        }
    }

    private fun openUrl(url: String?) {
        if (!url.isNullOrEmpty()) startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(if (url.contains("://")) url else "http://$url")))
    }

    private class HeaderItem(private val header: CommunityHeaderView) : BaseInfoItem() {
        /**
         * The holder wraps the existing header view instead of creating one, so the header keeps
         * what showProfile set on it.
         */
        override fun createViewHolder(parent: ViewGroup) = object : RecyclerHolder<BaseInfoItem>(header) {}
    }

    /** The user's friends among the members: their photos in a stack of three, or a grid of six when more, and names. */
    private class FriendsItem(private val friends: List<UserProfile>) : BaseInfoItem() {
        override fun createViewHolder(parent: ViewGroup): RecyclerHolder<*> {
            val row = LinearLayout(parent.context)
            row.setPadding(Screen.dp(16), Screen.dp(8), Screen.dp(16), Screen.dp(8))
            // More than three friends switch to a grid of up to six photos, 132 dp wide; otherwise
            // a stack of up to three, 130 dp wide. For example, 5 friends load photos 0–4 into the
            // grid, 2 friends load 0–1 into the stack, and 10 friends load only the first 6.
            val photos = if (friends.size > 3) createAvatarGrid(parent.context) else createAvatarStack(parent.context)
            for (i in 0 until Math.min(friends.size, if (friends.size > 3) 6 else 3)) photos.load(i, friends[i].photo)
            row.addView(photos, Screen.dp(if (friends.size > 3) 132 else 130), Screen.dp(88))
            row.addView(TextView(parent.context).apply {
                setPadding(Screen.dp(12), 0, 0, 0)
                // All friends' names are listed, comma-separated, not only those whose photos
                // show.
                text = friends.joinToString { it.fullName }
            })
            return object : RecyclerHolder<BaseInfoItem>(row) {}
        }
    }

    private inner class ItemsAdapter : RecyclerView.Adapter<RecyclerHolder<*>>() {
        override fun getItemCount() = items.size

        /**
         * The view type is the position, so every row gets a holder from its own item and no
         * holder is shared between rows.
         */
        override fun getItemViewType(position: Int) = position

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = items[viewType].createViewHolder(parent)

        /**
         * The cast is unchecked because holders are held with a star projection; every item is
         * bound to the holder it created.
         */
        @Suppress("UNCHECKED_CAST")
        override fun onBindViewHolder(holder: RecyclerHolder<*>, position: Int) {
            (holder as RecyclerHolder<BaseInfoItem>).bind(items[position])
        }
    }
}
