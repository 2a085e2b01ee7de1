/*
 * Hosts one AbstractPollView per row, binds it to an attachment's poll and registers itself as
 * that view's callback, so the view's user actions come back here. Each callback turns an action
 * into a navigation, share, report or event-bus call using the item view's context. The holder
 * also serves as the view's vote controller, and the ref given to setRef is passed straight on to
 * the poll view.
 */
package com.vk.poll.adapters

import android.view.ViewGroup
import com.vk.bridges.AuthBridgeProvider
import com.vk.bridges.SharingBridgeProvider
import com.vk.dto.polls.Poll
import com.vk.newsfeed.controllers.NewsfeedController
import com.vk.poll.fragments.PollEditorFragment
import com.vk.poll.fragments.PollResultsFragment
import com.vk.polls.controller.PollController
import com.vk.polls.controller.PollVoteController
import com.vk.polls.ui.views.AbstractPollView
import com.vk.profile.ui.BaseProfileFragment
import com.vk.webapp.ReportFragment
import com.dalsaza.lite.R
import com.dalsaza.lite.attachments.PollAttachment
import com.dalsaza.lite.ui.holder.RecyclerHolder

class PollViewerHolder(parent: ViewGroup) : RecyclerHolder<PollAttachment?>(2131492992, parent), PollVoteController, AbstractPollView.PollViewCallback {
    private val pollView: AbstractPollView = this.itemView.findViewById(R.id.poll_view)!!

    init {
        this.pollView.setPollViewCallback(this)
        // Width -1 and height -2 make the row match its parent's width and wrap its content, and
        // reassigning the params applies them. If the params are still null, nothing is set.
        itemView.layoutParams?.apply {
            width = -1
            height = -2
            itemView.layoutParams = this
        }
    }

    override fun openPollAttachment(poll: Poll) {
        PollController.updatePoll(poll)
        NewsfeedController.getEventBus().post(120, PollAttachment(poll))
    }

    override fun reportPoll(poll: Poll) {
        // Board polls are reported under their own type, and the owner and poll ids identify the
        // item.
        ReportFragment.ReportBuilder().setType(if (poll.isBoard()) "board_poll" else "poll").setOwnerId(poll.getOwnerId()).setItemId(poll.getId()).open(this.itemView.getContext())
    }

    override fun canVote(): Boolean {
        // Voting is allowed only while an account is logged in.
        return AuthBridgeProvider.getInstance().getAccount().isLoggedIn()
    }

    override fun sharePoll(poll: Poll) {
        SharingBridgeProvider.getInstance().share(this.itemView.getContext(), PollAttachment(poll))
    }

    override fun asVoteController(): PollVoteController {
        // Returns this holder itself, which implements PollVoteController.
        return self() as PollVoteController
    }

    override fun showResults(poll: Poll) {
        PollResultsFragment.ResultsBuilder(poll).open(this.itemView.getContext())
    }

    override fun openProfile(ownerId: Int) {
        BaseProfileFragment.ProfileBuilder(ownerId).open(this.itemView.getContext())
    }

    override fun openPollEditor(poll: Poll, ref: String) {
        PollEditorFragment.PollEditorBuilder.fromAttachment(PollAttachment(poll), ref).open(this.itemView.getContext())
    }

    override fun onBind(attachment: PollAttachment?) {
        // A null attachment binds nothing, so the view keeps whatever poll it showed before.
        attachment?.let {
            this.pollView.bind(it.poll, false)
        }
    }

    fun setRef(ref: String) {
        this.pollView.setRef(ref)
    }

    fun self(): PollViewerHolder {
        return this
    }
}
