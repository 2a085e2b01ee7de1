package com.vk.media.player.video.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A plain video view; its streams are cached under the media cache's keys.
 */
public class SimpleVideoView extends FrameLayout {
    final SimpleVideoView$4 cacheKeyResolver = new SimpleVideoView$4(this);

    public SimpleVideoView(Context context) {
        super(context);
    }
}
