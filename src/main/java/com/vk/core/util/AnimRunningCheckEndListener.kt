/*
 * Runs a callback only after every animation in a group has stopped. The listener is attached to
 * each animation. On each end event it checks that none is still running, then forwards the
 * arguments of that last event.
 */
package com.vk.core.util

import android.support.animation.DynamicAnimation

public class AnimRunningCheckEndListener public constructor(private val callback : (DynamicAnimation<*>?, Boolean, Float, Float) -> Unit, vararg animations: DynamicAnimation<*>) : DynamicAnimation.OnAnimationEndListener {

    private val animations = animations

    companion object {

        /**
         * This attaches the listener to every animation; the bare constructor does not, so it
         * would never receive end events.
         */
        fun create(callback: (DynamicAnimation<*>?, Boolean, Float, Float) -> Unit, vararg animations: DynamicAnimation<*>): DynamicAnimation.OnAnimationEndListener {
                val listener = AnimRunningCheckEndListener(callback, *animations)
                animations.forEach { it.addEndListener(listener) }
                return listener
            }
    }

    override fun onAnimationEnd(anim: DynamicAnimation<*>?, canceled: Boolean, value: Float, velocity: Float) {
                // If an animation ends while another is still running, its event is dropped.
                if (animations.all { !it.isRunning }) callback(anim, canceled, value, velocity)
            }
}
