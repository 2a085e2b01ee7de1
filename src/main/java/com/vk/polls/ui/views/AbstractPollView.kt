/*
 * Builds its children in code and renders everything again each time currentPoll is set, which is
 * what bind does. The setter decides whether to animate by comparing poll ids. Votes go through a
 * DefaultPollVoteController that holds this view as its PollView; this view gives it
 * bindObservable, which moves emissions to the main thread, and onError, which shows a toast. The
 * host supplies a PollViewCallback, and without one, voting taps and the long-press menu do
 * nothing.
 */
package com.vk.polls.ui.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.transition.AutoTransition
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.core.util.AlertDialogs
import com.vk.core.util.Screen
import com.vk.core.util.ToastUtils
import com.vk.core.util.getQuantityString
import com.vk.dto.polls.Poll
import com.vk.polls.controller.DefaultPollVoteController
import com.vk.polls.controller.PollVoteController
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * A poll: its question, answers and votes. A tap on an answer votes for it, "cancel vote" takes the vote back; a tap
 * on the question opens the poll, a long press offers sharing, reporting, results and (for its author) editing.
 */
open class AbstractPollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs), DefaultPollVoteController.PollView {
    /**
     * The also block sets pollView at construction, so the controller can reach this view before
     * any poll is bound.
     */
    private val voteController = DefaultPollVoteController().also { it.pollView = this }
    private var callback: PollViewCallback? = null
    /**
     * Sent with every vote and vote deletion as the ref parameter; hosts change it with setRef.
     */
    private var ref = "poll"
    private val questionView = TextView(context)
    private val optionsView = LinearLayout(context).apply { orientation = VERTICAL }
    private val votesView = TextView(context)
    private val cancelView = TextView(context).apply { setText(R.string.poll_cancel_vote) }

    override var currentPoll: Poll? = null
        set(value) {
            // Compared before the field changes: the same id, or both null, animates. For example,
            // poll 5 replaced by a new state of poll 5 animates; poll 6 replacing poll 5 does not.
            val animate = field?.id == value?.id
            field = value
            // Setting null leaves the last rendering on screen.
            value?.let { render(it, animate) }
        }

    init {
        orientation = VERTICAL
        // The default background, the same one that render falls back to.
        background = AbstractPollViewBackgroundLambda(context)()
        setPadding(Screen.dp(12), Screen.dp(12), Screen.dp(12), Screen.dp(12))
        listOf(questionView, optionsView, votesView, cancelView).forEach { addView(it) }
        questionView.setOnClickListener { currentPoll?.let { callback?.openPollAttachment(it) } }
        // Returning true consumes the long press, so no click follows it.
        questionView.setOnLongClickListener { currentPoll?.let(::showMenu); true }
        votesView.setOnClickListener { currentPoll?.let { callback?.showResults(it) } }
        cancelView.setOnClickListener { currentPoll?.let(::deleteVote) }
    }

    fun setPollViewCallback(callback: PollViewCallback) {
        this.callback = callback
    }

    fun setRef(ref: String) {
        this.ref = ref
    }

    fun bind(poll: Poll, animate: Boolean) {
        currentPoll = poll
    }

    private fun render(poll: Poll, animate: Boolean) {
        questionView.text = poll.question
        // A background colour of 0 falls back to the default background.
        background = if (poll.backgroundColor != 0) ColorDrawable(poll.backgroundColor) else AbstractPollViewBackgroundLambda(context)()
        val voted = poll.votedAnswerIds.isNotEmpty()
        // Rows are rebuilt from scratch on every render, so option views never carry state from an
        // earlier poll.
        optionsView.removeAllViews()
        for (answer in poll.answers) {
            optionsView.addView(PollOptionView(context).apply {
                bind(answer, voted, animate)
                // Each row captures the poll it was rendered with, not currentPoll.
                setOnClickListener { addVote(poll, answer.id) }
            })
        }
        votesView.text = context.getQuantityString(R.plurals.poll_votes_count, poll.votes)
        // The cancel row shows only after the user has voted.
        cancelView.visibility = if (voted) View.VISIBLE else View.GONE
    }

    private fun addVote(poll: Poll, answerId: Int) {
        val callback = callback ?: return
        // Votes only on a poll without the user's vote and only when the host allows voting; one
        // answer is sent per tap.
        if (poll.votedAnswerIds.isEmpty() && callback.canVote()) {
            voteController.addVote(poll.ownerId, poll.id, listOf(answerId), poll.isBoard, ref, null, callback.asVoteController())
        }
    }

    private fun deleteVote(poll: Poll) {
        val transition = AutoTransition()
        // Runs the delete-vote animation action on every option row, all with one shared
        // AutoTransition, before the request is sent.
        for (i in 0 until optionsView.childCount) DeleteVoteAnimationAction(transition)(optionsView.getChildAt(i) as PollOptionView, 0)
        // Unlike addVote, this runs without a callback and then passes a null controller.
        voteController.deleteVote(poll.ownerId, poll.id, poll.isBoard, ref, null, callback?.asVoteController())
    }

    private fun showMenu(poll: Poll) {
        val callback = callback ?: return
        val menu = AlertDialogs.builder(context)
                .addItem(context.getString(R.string.share), Runnable { callback.sharePoll(poll) })
                .addItem(context.getString(R.string.report), Runnable { callback.reportPoll(poll) })
                .addItem(context.getString(R.string.poll_results), Runnable { callback.showResults(poll) })
        // Edit is offered only when the poll's owner id equals the signed-in account's uid.
        if (poll.ownerId == VKAccountManager.getCurrent().uid) menu.addItem(context.getString(R.string.edit), Runnable { callback.openPollEditor(poll, ref) })
        menu.show()
    }

    /**
     * Moves whatever the vote controller observes onto the main thread, where the view can be
     * touched.
     */
    override fun <T> bindObservable(observable: Observable<T>): Observable<T> = observable.observeOn(AndroidSchedulers.mainThread())

    override fun onError(error: Throwable, message: String?) = ToastUtils.show(R.string.error)

    /** What the poll's host does for it. */
    interface PollViewCallback {
        fun openPollAttachment(poll: Poll)

        fun reportPoll(poll: Poll)

        fun canVote(): Boolean

        fun sharePoll(poll: Poll)

        fun asVoteController(): PollVoteController

        fun showResults(poll: Poll)

        fun openProfile(ownerId: Int)

        fun openPollEditor(poll: Poll, ref: String)
    }
}
