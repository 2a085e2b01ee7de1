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
     * Actions appear top to bottom in the order they are added, since each addAction prepends and
     * the sheet lays its list out reversed.
     */
    init {
        // add to favourite
        if (FaveController.isEnabled()) {
            val icon: Int = if (videoFile.isFavorite) 2131231577 else 2131231578
            val title: Int = if (videoFile.isFavorite) 2131821319 else 2131821273
            addAction(com.dalsaza.lite.R.id.video_to_fave, icon, 2131099815, title)
        }
        if (videoFile.canAdd) {
            if (videoFile.added) {
                addAction(R.id.add, 2131231520, 2131099815, 2131823841)
            } else {
                addAction(R.id.add, 2131231363, 2131099815, 2131820629)
            }
            // send to
            addAction(com.dalsaza.lite.R.id.video_send, 2131231678, 2131099815, 2131823785)
        }
        // An owner id of 0 skips the privacy check and the three actions below it.
        if (videoFile.ownerId != 0) {
            // Counts as unrestricted only when privacyRules is empty or holds exactly
            // PrivacyRules.ALL; any other rule set hides the link, wallpaper and download actions.
            val avaliable = if (videoFile.privacyRules.size == 1) PrivacyRules.ALL == videoFile.privacyRules.get(0) else videoFile.privacyRules.isEmpty()
            // only for videos without privacy restrictions
            if (avaliable) {
                // copy link action
                addAction(com.dalsaza.lite.R.id.video_link, 2131231507, 2131099815, 2131821006)
                // set video as wallpaper action
                addAction(com.dalsaza.lite.R.id.video_wallpaper, 2131231976, 2131099815, 2131822639)
                // download video
                addAction(com.vk.libvideo.R.id.download_video, com.dalsaza.lite.R.drawable.ic_download_24, 2131099815, com.dalsaza.lite.R.string.download)
            }
        }
        // copy action, always added
        addAction(com.dalsaza.lite.R.id.video_copy, com.dalsaza.lite.R.drawable.ic_copy_24, 2131099815, 2131823107)
    }
}
