/*
 * Shows an owner's name in a single TextView. onCreateView picks users.get or groups.getById by
 * the sign of the "id" argument and fills in the text when the answer arrives; onDestroyView
 * disposes the request. ProfileBuilder routes negative ids to CommunityFragment instead. The
 * companion holds the header kinds and the top offset, which the community screen sets.
 */
package com.vk.profile.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.models.Group
import com.vk.api.base.ApiRequest
import com.vk.core.fragments.FragmentImpl
import com.vk.navigation.Navigator
import com.vk.profile.ui.community.CommunityFragment
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * The profile of a user (positive id) or a community (negative id): shows its name.
 */
open class BaseProfileFragment : FragmentImpl() {
    private var loading: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val name = TextView(context)
        val id = arguments!!.getInt("id")
        // A positive id is a user. Any other id is a community, requested by its negated id: for
        // example, -42 requests group_id 42.
        val request = if (id > 0) ApiRequest<JSONObject>("users.get").param("user_ids", id)
        else ApiRequest<JSONObject>("groups.getById").param("group_id", -id)
        loading = request.toUiObservable().subscribe({ json ->
            val owner = json.getJSONArray("response").getJSONObject(0)
            // The name comes from the first element of response. On failure the view shows the
            // error string.
            name.text = if (id > 0) UserProfile(owner).fullName else Group(owner).name
        }, { name.text = getString(com.dalsaza.lite.R.string.error) })
        return name
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing keeps the callback from writing into a view that is gone.
        loading?.dispose()
    }

    /** Opens a user's profile, or a community's screen for a negative id. */
    class ProfileBuilder(id: Int) : Navigator(if (id < 0) CommunityFragment::class.java else BaseProfileFragment::class.java) {
        init {
            args.putInt("id", id)
        }

        /**
         * apply returns this builder, so calls can be chained.
         */
        fun setSource(source: String?) = apply { args.putString("source", source) }
    }

    companion object {
        /** The community header's kind: 0 over the cover (or plain), else wide. */
        var headerType = 0
        /** The community list header's kind: 0 over the live cover, else wide. */
        var coverType = 0
        /** Where the page's content starts below the status bar and toolbar, in pixels. */
        var topOffset = 0
    }
}
