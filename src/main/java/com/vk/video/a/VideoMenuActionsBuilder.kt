/*
 * Builds the action menu for one video, deciding each entry from the video's state. Every
 * addAction inserts at the front of the base builder's list, so the copy action added last becomes
 * item 0 and the favourite action added first ends up last. Each added action also turns on icons
 * for the sheet.
 */
package com.vk.video.a

import android.support.design.R
import com.vk.dto.common.VideoFile
import com.vk.fave.FaveController
import com.dalsaza.lite.data.PrivacyRules

/**
 * Builder of the standard video menu actions
 * @param videoFile video the menu is built for
 * @see VideoFile
 */
class VideoMenuActionsBuilder(videoFile: VideoFile) : VideoActionsSheet.Builder() {

    /**
     * The order of these calls sets the order in the sheet, since each one is inserted ahead of
     * all earlier ones.
     */
    init {
        // add to favourite
        if (FaveController.isEnabled()) {
            // The favourite state selects both icon and label together: a filled icon with the
            // remove text, or an outline icon with the add text.
            val icon: Int = if (videoFile.isFavorite) com.dalsaza.lite.R.drawable.ic_fave_filled_24 else com.dalsaza.lite.R.drawable.ic_fave_outline_24
            val title: Int = if (videoFile.isFavorite) com.dalsaza.lite.R.string.video_fave_remove else com.dalsaza.lite.R.string.video_fave_add
            addAction(com.dalsaza.lite.R.id.video_to_fave, icon, com.dalsaza.lite.R.color.video_action_tint, title)
        }
        // canAdd gates both the add toggle and send; without it only the favourite, the link group
        // and copy can appear.
        if (videoFile.canAdd) {
            // Both states of the toggle use the same action id, so the listener must check the
            // video's added state to tell add from remove.
            if (videoFile.added) {
                addAction(R.id.add, com.dalsaza.lite.R.drawable.ic_done_24, com.dalsaza.lite.R.color.video_action_tint, com.dalsaza.lite.R.string.video_remove_from_added)
            } else {
                addAction(R.id.add, com.dalsaza.lite.R.drawable.ic_add_24, com.dalsaza.lite.R.color.video_action_tint, com.dalsaza.lite.R.string.video_add)
            }
            // send to
            addAction(com.dalsaza.lite.R.id.video_send, com.dalsaza.lite.R.drawable.ic_send_24, com.dalsaza.lite.R.color.video_action_tint, com.dalsaza.lite.R.string.video_send)
        }
        // An ownerId of 0 skips link, wallpaper and download entirely.
        if (videoFile.ownerId != 0) {
            // Available when there are no privacy rules, or exactly one rule equal to
            // PrivacyRules.ALL; for example [ALL] passes, while a single other rule, or ALL plus
            // any other rule, fails.
            val available = if (videoFile.privacyRules.size == 1) PrivacyRules.ALL == videoFile.privacyRules.get(0) else videoFile.privacyRules.isEmpty()
            // only for videos without privacy restrictions
            if (available) {
                // copy link action
                addAction(com.dalsaza.lite.R.id.video_link, com.dalsaza.lite.R.drawable.ic_link_24, com.dalsaza.lite.R.color.video_action_tint, com.dalsaza.lite.R.string.video_copy_link)
                // set video as wallpaper action
                addAction(com.dalsaza.lite.R.id.video_wallpaper, com.dalsaza.lite.R.drawable.ic_wallpaper_24, com.dalsaza.lite.R.color.video_action_tint, com.dalsaza.lite.R.string.video_set_wallpaper)
                // download video
                addAction(com.vk.libvideo.R.id.download_video, com.dalsaza.lite.R.drawable.ic_download_24, com.dalsaza.lite.R.color.video_action_tint, com.dalsaza.lite.R.string.download)
            }
        }
        // copy action, always added
        addAction(com.dalsaza.lite.R.id.video_copy, com.dalsaza.lite.R.drawable.ic_copy_24, com.dalsaza.lite.R.color.video_action_tint, com.dalsaza.lite.R.string.video_copy_to_album)
    }
}
