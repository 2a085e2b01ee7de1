/*
 * Click handler bound to one audio list item and its view holder. On click it asks the holder's
 * delegate for its AudioAttachCallback and passes the item on, and it does nothing when no
 * callback is set.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter.delegates;

import android.view.View;

import com.vk.im.ui.components.attaches_history.attaches.model.audio.AudioAttachListItem;

final class ItemClickListener implements View.OnClickListener {
    final AudioAttachViewTypeDelegate.ViewHolder holder;
    final AudioAttachListItem item;

    ItemClickListener(AudioAttachViewTypeDelegate.ViewHolder holder, AudioAttachListItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The callback is looked up on every click rather than stored at bind time, so a callback
        // set or cleared after binding takes effect.
        AudioAttachCallback callback = this.holder.delegate.getCallback();
        if (callback != null) {
            callback.onAudioClicked(this.item);
        }
    }
}
