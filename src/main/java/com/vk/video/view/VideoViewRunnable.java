/*
 * When run, applies the visibility captured at construction to the given video view, always
 * passing true as the second argument.
 */
package com.vk.video.view;

final class VideoViewRunnable implements Runnable {
    final boolean visible;
    final VideoView view;

    VideoViewRunnable(VideoView videoView, boolean visible) {
        this.view = videoView;
        this.visible = visible;
    }

    @Override
    public final void run() {
        this.view.applyVisibility(this.visible, true);
    }
}
