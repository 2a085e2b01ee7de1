/*
 * Animator listener that runs one Kotlin callback when an animation ends or is cancelled.
 */
package com.vk.im.ui.components.chat_invite.accept.vc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.jvm.functions.Function0;

public final class EndAnimationListener extends AnimatorListenerAdapter {
    /**
     * Invoked with no arguments, and its return value is discarded.
     */
    final Function0 callback;

    EndAnimationListener(Function0 callback) {
        this.callback = callback;
    }

    public void onAnimationEnd(Animator animator) {
        this.callback.invoke();
    }

    public void onAnimationCancel(Animator animator) {
        this.callback.invoke();
    }
}
