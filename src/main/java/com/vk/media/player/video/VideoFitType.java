/*
 * Ways to fit video; the declaration order fixes the ordinals VideoFitSwitchMap indexes.
 */
package com.vk.media.player.video;

public enum VideoFitType {
    CROP,
    FIT,
    FIT_ONE_DIMEN_STRICT,
    FIT_ONE_DIMEN_SMART
}
