/*
 * Each photo action carries the string resource that labels it, read through titleRes.
 */
package com.vk.im.ui.components.common

import com.vk.im.ui.R

/** What can be done with a chat's photo. */
enum class AvatarAction(val titleRes: Int) {
    CHANGE_BY_GALLERY(R.string.vkim_avatar_from_gallery),
    CHANGE_BY_CAMERA(R.string.vkim_avatar_from_camera),
    REMOVE(R.string.vkim_avatar_remove)
}
