/*
 * Passes the poll from each add-vote result to the controller, and does nothing when the
 * controller is null.
 */
package com.vk.polls.controller

import com.vk.polls.api.PollsAddVote
import io.reactivex.functions.Consumer

internal class ControllerResultConsumer(private val controller: PollVoteController?) : Consumer<PollsAddVote.Result> {

    override fun accept(pollResult: PollsAddVote.Result) {
        controller?.onPollUpdated(pollResult.poll)
    }

}
