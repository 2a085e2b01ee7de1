/*
 * Single-method contract that binds an animation, identified by a name string, to a
 * VKAnimationView.
 */
package com.vk.stickers;

import com.vk.stickers.views.animation.VKAnimationView;

public interface AnimationScrollController {
    void bindAnimation(String name, VKAnimationView view);
}
