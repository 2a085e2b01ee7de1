/*
 * Receives the audio list item the user clicked; ItemClickListener forwards clicks here.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter.delegates;

import com.vk.im.ui.components.attaches_history.attaches.model.audio.AudioAttachListItem;

public interface AudioAttachCallback {
    void onAudioClicked(AudioAttachListItem audioAttachListItem);
}
