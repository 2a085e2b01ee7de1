/*
 * Uses a PollOptionDrawable as its own background. On bind it sets the text and moves the bar to
 * the answer's rate; before the user has voted, the bar goes to 0 and only the answer text shows.
 */
package com.vk.polls.ui.views

import android.content.Context
import android.transition.Transition
import android.transition.TransitionManager
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.util.Screen
import com.vk.dto.polls.PollAnswer

/**
 * An answer of the poll on show, over a bar of its share once the user voted.
 */
class PollOptionView(context: Context) : TextView(context) {
    private val bar = PollOptionDrawable()

    init {
        background = bar
        setPadding(Screen.dp(12), Screen.dp(10), Screen.dp(12), Screen.dp(10))
    }

    fun bind(answer: PollAnswer, showRate: Boolean, animate: Boolean) {
        // The rate is read as a percentage: 42.6 shows as 43 % and gives level 4260 of the
        // drawable's 0 to 10000 range.
        text = if (showRate) String.format("%s  %.0f\u2009%%", answer.text, answer.rate) else answer.text
        bar.animateToLevel(if (showRate) Math.round(answer.rate * 100) else 0, animate)
    }

    /** The next layout change of the poll (the bars going empty) runs as this transition. */
    fun prepareDeleteVoteAnimation(transition: Transition) {
        (parent as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it, transition) }
    }
}
