package com.dalsaza.lite.live.views.broadcast;

import com.vk.dto.common.VideoFile;
import com.vk.dto.live.VideoStreamOptions;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.VideoOwner;

import io.reactivex.functions.Function3;

/**
 * Zip combiner that builds the owner from the video and profile. The third VideoOwner argument is
 * always null here.
 */
class BroadcastPresenter$10 implements Function3<VideoFile, UserProfile, VideoStreamOptions, VideoOwner> {
    final BroadcastPresenter presenter;

    BroadcastPresenter$10(BroadcastPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public VideoOwner apply(VideoFile videoFile, UserProfile userProfile, VideoStreamOptions streamOptions) throws Exception {
        // Side effect: the stream options are stored on the presenter when all three sources have
        // emitted, before the owner reaches subscribers.
        this.presenter.streamOptions = streamOptions;
        return new VideoOwner(videoFile, userProfile, null);
    }
}
