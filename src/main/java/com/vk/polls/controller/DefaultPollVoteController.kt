/*
 * Sends add-vote and delete-vote requests as observables and routes each result two ways. Every
 * result goes to the optional controller as a side effect, but only a result whose poll id matches
 * the attached view's current poll replaces that poll on the view. The pollView field is read at
 * emission time, so after clearPollView later view updates and errors are dropped while controller
 * callbacks still fire. With no view, currentPoll?.id is null and never equals a result id, so the
 * filter passes nothing.
 */
package com.vk.polls.controller

import com.vk.dto.polls.Poll
import com.vk.polls.api.PollsAddVote
import com.vk.polls.api.PollsDeleteVote
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

class DefaultPollVoteController : PollVoteHandler {

    var pollView: PollView? = null

    /**
     * Falls back to the raw observable when no view is attached, so the request still runs, just
     * unbound.
     */
    private fun <T> applyPollView(observable: Observable<T>): Observable<T> {
        return this.pollView?.bindObservable(observable) ?: observable
    }

    fun clearPollView() {
        this.pollView = null
    }

    // Only results for the poll currently shown are passed on
    override fun addVote(ownerId: Int, pollId: Int, answerIds: List<Int>, isBoard: Boolean, ref: String, refSource: String?, controller: PollVoteController?) {
        val observable = PollsAddVote(ownerId, pollId, answerIds, isBoard, ref, refSource).toObservable().doOnNext(ControllerResultConsumer(controller)).filter(Predicate<PollsAddVote.Result> { pollResult -> pollView?.currentPoll?.id == pollResult.poll.id })
        applyPollView(observable).subscribe(Consumer<PollsAddVote.Result> { pollResult -> pollView?.currentPoll = pollResult.poll }, Consumer<Throwable> { error -> pollView?.onError(error) })
    }

    override fun deleteVote(ownerId: Int, pollId: Int, isBoard: Boolean, ref: String, refSource: String?, controller: PollVoteController?) {
        // Same flow as addVote, with the controller callback written inline instead of through
        // ControllerResultConsumer.
        val observable = PollsDeleteVote(ownerId, pollId, isBoard, ref, refSource).toObservable()
                .doOnNext(Consumer<PollsDeleteVote.Result> { pollResult -> controller?.onPollUpdated(pollResult.poll) })
                .filter(Predicate<PollsDeleteVote.Result> { pollResult -> pollView?.currentPoll?.id == pollResult.poll.id })
        // Errors go to the view only; the controller is not told about failures.
        applyPollView(observable).subscribe(Consumer<PollsDeleteVote.Result> { pollResult -> pollView?.currentPoll = pollResult.poll }, Consumer<Throwable> { error -> pollView?.onError(error) })
    }

    /**
     * View that shows the poll handled by this controller.
     */
    interface PollView {

        var currentPoll: Poll?

        fun <T> bindObservable(observable: Observable<T>): Observable<T>

        fun onError(error: Throwable, message: String? = null)

    }

}
