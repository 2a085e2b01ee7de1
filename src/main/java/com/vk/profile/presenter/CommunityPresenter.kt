/*
 * Drives a community screen. load requests groups.getById, builds the profile, creates the live
 * cover model on the first load that has live covers, and hands the result to the view. Join,
 * leave and cover uploads for this community all end in load, so the screen is redrawn from fresh
 * data. The presenter also keeps the open fullscreen cover dialog and the parallax the fragment
 * sets, so the dialog can reach them. destroy disposes every request and the upload subscription,
 * and closes the dialog.
 */
package com.vk.profile.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.vk.api.base.ApiRequest
import com.vk.im.ui.fragments.ChatFragment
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
    /**
     * Every request and the upload subscription are added here. Once destroy disposes it, any
     * later add is disposed at once, so no late result reaches the view.
     */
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

    /**
     * This is always the presenter's own id, even though the type is nullable.
     */
    fun getGroupId(): Int? = groupId

    fun getCoverModel() = coverModel

    fun getParallax() = parallax

    fun setParallax(parallax: CommunityParallax?) {
        this.parallax = parallax
    }

    fun isCoverDialogShown() = coverDialog != null

    fun setCoverDialog(dialog: CoverDialog) {
        coverDialog = dialog
        // Clearing the reference on close makes isCoverDialogShown false again.
        dialog.setOnCloseCallback { coverDialog = null }
    }

    fun showCoverDialog(dialog: CoverDialog) = setCoverDialog(dialog)

    fun load() {
        // The community is the first element of response. A failed request shows the error
        // instead.
        disposables.add(ApiRequest<JSONObject>("groups.getById").param("group_id", groupId)
                .param("fields", "description,status,site,activity,members_count,counters,cover,live_covers,action_button,can_message,member_status,addresses,start_date,finish_date,verified,ban_info")
                .toUiObservable().subscribe({ json ->
                    val community = ExtendedCommunityProfile(json.getJSONArray("response").getJSONObject(0))
                    // The model is created only once. A reload keeps the same model, so the
                    // current slide and any attached pager stay. A community whose first load had
                    // no live covers gets a model on the first load that has them.
                    if (coverModel == null && community.liveCovers.isNotEmpty()) coverModel = CommunityCoverModel(community.liveCovers)
                    profile = community
                    view.showProfile(community)
                    // Stories are shown only when the response carried containers.
                    if (community.storiesContainers != null) view.showStories(community.storiesContainers)
                }, { view.showError() }))
    }

    /** The header is on screen: its live cover may play. */
    fun onCoverViewReady() {
        // Switch 0 belongs to the list. Without a cover model, nothing happens.
        coverModel?.getVisibilityValidators()?.setEnabled(0, true)
    }

    /** Joins the community, then shows it again. */
    fun performAction(groupId: Int) {
        // This uses the id passed in. send reloads on success, so the header shows the new
        // membership.
        send(ApiRequest<JSONObject>("groups.join").param("group_id", groupId))
    }

    /** Offers a member to leave the community. */
    fun showActions(context: Context) {
        // The dialog has a single item. Tapping it sends the leave request right away, and send
        // reloads on success.
        AlertDialog.Builder(context)
                .setItems(arrayOf(context.getString(R.string.group_leave))) { _, _ ->
                    send(ApiRequest<JSONObject>("groups.leave").param("group_id", groupId))
                }
                .show()
    }

    /** Runs a header button's own action: Message opens the chat with the community, the call-to-action its target. */
    fun onHeaderButton(context: Context, action: Any?): Boolean {
        // A handled action returns true so the caller stops; anything else returns false for the
        // fragment to handle. call_to_action returns true even when the profile or its
        // call-to-action is missing, and then does nothing. The chat opens with the negated group
        // id as its dialog id.
        when (action) {
            "message" -> ChatFragment.builder().setEntryPoint("community").setDialogId(-groupId).go(context)
            "call_to_action" -> profile?.callToAction?.let { openCallToAction(context, it) }
            else -> return false
        }
        return true
    }

    /** A call dials the number, a mail is written to the address, a link or an app opens in the browser. */
    private fun openCallToAction(context: Context, action: ExtendedCommunityProfile.CallToAction) {
        val target = action.target
        context.startActivity(when (action.getType()) {
            1 -> Intent(Intent.ACTION_DIAL, Uri.parse("tel:$target"))
            2 -> Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$target"))
            else -> Intent(Intent.ACTION_VIEW, Uri.parse(if (target.contains("://")) target else "http://$target"))
        })
    }

    private fun send(request: ApiRequest<JSONObject>) {
        // Success of any action reloads the community; failure shows the error.
        disposables.add(request.toUiObservable().subscribe({ load() }, { view.showError() }))
    }

    fun destroy() {
        // Disposing first keeps late results from reaching a view that is going away.
        disposables.dispose()
        coverDialog?.dismiss()
    }
}
