/*
 * Reads a community profile's fields to decide which header action applies and when joining is
 * closed. isJoinRestricted needs photoCount 1 and a finishDate from 1 up to, but not including,
 * the current time, so a finishDate of 0 never restricts.
 */
package com.vk.profile.utils

import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.vk.core.util.TimeUtils

/**
 * What the current user may do with a community, from its member status (badgeCount).
 */
object CommunityExt {
    /** A user who is not a member (0) or is invited (5) has one direct action, joining; members get a menu. */
    @JvmStatic
    fun hasAction(profile: ExtendedCommunityProfile) = profile.badgeCount == 0 || profile.badgeCount == 5
}

/** The button's title as the community wrote it. */
fun ExtendedCommunityProfile.CallToAction.buildTitle(): CharSequence? = title

/** A private community takes only those it invited. */
fun ExtendedCommunityProfile.canJoin() = badgeCount == 5

/**
 * Inside the body, isBanned names the member property, because members win over extensions, so the
 * function does not call itself.
 */
fun ExtendedCommunityProfile.isBanned() = isBanned

/** No one joins an event that has finished. */
fun ExtendedCommunityProfile.isJoinRestricted() = photoCount == 1 && finishDate in 1 until TimeUtils.currentTime()
