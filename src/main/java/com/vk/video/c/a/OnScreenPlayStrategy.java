/*
 * Contract for choosing autoplay among the items from firstPosition to lastPosition, returning an
 * Integer, a HolderPosition and an AutoPlay together in one Triple.
 */
package com.vk.video.c.a;

import com.dalsaza.lite.media.AutoPlay;
import com.dalsaza.lite.media.AutoPlayProvider;
import com.dalsaza.lite.media.HolderPosition;

import kotlin.Triple;

public interface OnScreenPlayStrategy {
    Triple<Integer, HolderPosition, AutoPlay> findAutoPlay(AutoPlayProvider autoPlayProvider, int firstPosition, int lastPosition);
}
