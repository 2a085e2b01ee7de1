/*
 * Splits voting into a sender of vote requests and a listener for the updated poll. By default the
 * listener posts a PollUpdatedEvent on the shared RxBus, so any screen subscribed to it can
 * update.
 */
package com.vk.polls.controller

import com.vk.bus.RxBus
import com.vk.dto.polls.Poll
import com.vk.polls.entities.events.PollUpdatedEvent

/** Hears of a poll changed by a vote; by default the app learns of it through [PollController]. */
interface PollVoteController {
    fun onPollUpdated(poll: Poll) = PollController.updatePoll(poll)
}

/** Sends votes. */
interface PollVoteHandler {
    fun addVote(ownerId: Int, pollId: Int, answerIds: List<Int>, isBoard: Boolean, ref: String, refSource: String?, controller: PollVoteController?)

    fun deleteVote(ownerId: Int, pollId: Int, isBoard: Boolean, ref: String, refSource: String?, controller: PollVoteController?)
}

object PollController {
    /** Tells the app's screens that the poll changed. */
    fun updatePoll(poll: Poll) = RxBus.instance().post(PollUpdatedEvent(poll))
}
