package com.vk.profile.presenter

import android.content.Context
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.vk.api.base.ApiRequest
import com.vk.profile.b.ProfileStoriesView
import com.vk.profile.data.cover.model.CommunityCoverModel
import com.vk.profile.ui.community.CommunityParallax
import com.vk.profile.ui.cover.CoverDialog
import com.vk.webapp.CoverUploadEventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

/**
 * Loads a community (groups.getById) for its screen, joins and leaves it, and keeps its live cover and the open
 * fullscreen cover dialog.
 */
class CommunityPresenter(private val view: View, private val groupId: Int) {
    private var profile: ExtendedCommunityProfile? = null
    private var coverModel: CommunityCoverModel? = null
    private var coverDialog: CoverDialog? = null
    private var parallax: CommunityParallax? = null
    private val disposables = CompositeDisposable()

    init {
        // A new cover of this community: load it again.
        disposables.add(CoverUploadEventBus.INSTANCE.bus.events().filter { it.groupId == groupId }.observeOn(AndroidSchedulers.mainThread()).subscribe { load() })
    }

    /** The community screen as its presenter sees it. */
    interface View : ProfileStoriesView {
        fun getToolbar(): Toolbar

        fun showProfile(profile: ExtendedCommunityProfile)

        fun showError()
    }

    /** The piece over the cover that moves into the fullscreen cover with it. */
    inner class Cover {
        fun getView(): Any = view.getToolbar()
    }

    fun getView() = view

    fun getCover() = Cover()

    fun getProfile() = profile

    fun getGroupId(): Int? = groupId

    fun getCoverModel() = coverModel

    fun getParallax() = parallax

    fun setParallax(parallax: CommunityParallax?) {
        this.parallax = parallax
    }

    fun isCoverDialogShown() = coverDialog != null

    fun setCoverDialog(dialog: CoverDialog) {
        coverDialog = dialog
        dialog.setOnCloseCallback { coverDialog = null }
    }

    fun load() {
        disposables.add(ApiRequest<JSONObject>("groups.getById").param("group_id", groupId)
                .param("fields", "description,status,site,activity,members_count,counters,cover,live_covers,action_button,can_message,member_status,addresses,start_date,finish_date,verified,ban_info")
                .toUiObservable().subscribe({ json ->
                    val community = ExtendedCommunityProfile(json.getJSONArray("response").getJSONObject(0))
                    if (coverModel == null && community.liveCovers.isNotEmpty()) coverModel = CommunityCoverModel(community.liveCovers)
                    profile = community
                    view.showProfile(community)
                    view.showStories(ArrayList(community.storiesContainers ?: emptyList()))
                }, { view.showError() }))
    }

    /** The header is on screen: its live cover may play. */
    fun onCoverViewReady() {
        coverModel?.getVisibilityValidators()?.setEnabled(0, true)
    }

    /** Joins the community, then shows it again. */
    fun performAction(groupId: Int) {
        send(ApiRequest<JSONObject>("groups.join").param("group_id", groupId))
    }

    /** Offers a member to leave the community. */
    fun showActions(context: Context) {
        AlertDialog.Builder(context)
                .setItems(arrayOf(context.getString(R.string.group_leave))) { _, _ ->
                    send(ApiRequest<JSONObject>("groups.leave").param("group_id", groupId))
                }
                .show()
    }

    private fun send(request: ApiRequest<JSONObject>) {
        disposables.add(request.toUiObservable().subscribe({ load() }, { view.showError() }))
    }

    fun destroy() {
        disposables.dispose()
        coverDialog?.dismiss()
    }
}
