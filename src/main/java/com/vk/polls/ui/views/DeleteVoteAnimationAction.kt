/*
 * Serves as a (view, color) callback that prepares the view's delete-vote animation with the held
 * transition; the color is not used.
 */
package com.vk.polls.ui.views

import android.transition.Transition

internal class DeleteVoteAnimationAction(private val transition: Transition) : (PollOptionView, Int) -> Unit {

    override fun invoke(view: PollOptionView, color: Int) {
        applyDeleteTransition(view, color)
    }

    fun applyDeleteTransition(view: PollOptionView, color: Int) {
        view.prepareDeleteVoteAnimation(transition)
    }

}
