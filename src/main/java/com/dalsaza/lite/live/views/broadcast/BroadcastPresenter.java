/*
 * Owns one outgoing stream and the state machine around it. The first resume calls load, which
 * zips the video, the owner profile and the stream options. The zip's combiner stores the options,
 * and success moves to PREPARE and starts the recorder on the publish url. Recorder callbacks move
 * PREPARE to LIVE, which starts polling stats into the view, or any running state to LIVE_ERROR.
 * pause and resume stop and restart the poll, while close and destroy send stopStreaming and stop
 * the streamer.
 */
package com.dalsaza.lite.live.views.broadcast;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.VideoOwner;
import com.dalsaza.lite.api.video.VideoGetById;
import com.dalsaza.lite.utils.L;
import com.vk.api.base.ApiRequest;
import com.vk.api.users.UsersGetOne;
import com.vk.dto.common.VideoFile;
import com.vk.dto.live.LiveStats;
import com.vk.dto.live.VideoStreamOptions;
import com.vk.media.recorder.RecorderBase;
import com.vk.media.recorder.RecorderSurface18;
import com.vk.media.recorder.impl.Streamer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.observers.DisposableObserver;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

/**
 * Runs one broadcast: loads the video, its owner and the stream options (video.startStreaming), then streams
 * through the recorder (PREPARE until it records, then LIVE, when the viewers are fetched and shown every 5 s). A
 * failed load is MODEL_ERROR, and a recorder that stops or fails while streaming LIVE_ERROR; retry repeats what failed. close ends the broadcast
 * (video.stopStreaming, END_SCREEN).
 */
public class BroadcastPresenter implements BroadcastContract.Presenter, RecorderBase.Listener {
    /**
     * Poll interval in seconds; the first poll fires at once.
     */
    private static final long TICK_SECONDS = 5;
    private final BroadcastContract.View view;
    private final int ownerId;
    private final int videoId;
    /**
     * The recorder feeds this streamer and reports back to this presenter as its
     * RecorderBase.Listener; both live as long as the presenter.
     */
    private final Streamer streamer = new Streamer();
    private final RecorderSurface18 recorder = new RecorderSurface18(streamer, this);
    /**
     * Changed only through setState, so the view always shows the current state.
     */
    private State state = State.NOT_INITED;
    /**
     * Starts empty and holds the last successful stats; a failed poll emits this value again
     * instead of ending the poll.
     */
    private LiveStats stats = new LiveStats();
    /**
     * Set by the first load; resume checks it to avoid loading twice, and destroy disposes it.
     */
    private Disposable model;
    /**
     * Non-null only while polling; stopTicks nulls it so resume can start the poll again.
     */
    private Disposable ticks;
    /**
     * Package-visible so OwnerCombiner can set it and StatsTick can read it; null until a load
     * succeeds.
     */
    VideoStreamOptions streamOptions;

    public BroadcastPresenter(BroadcastContract.View view, int ownerId, int videoId) {
        this.view = view;
        this.ownerId = ownerId;
        this.videoId = videoId;
        view.setPresenter(this);
    }

    /**
     * Accessors the nested static observers use to reach private state.
     */
    static Streamer getStreamer(BroadcastPresenter presenter) {
        return presenter.streamer;
    }

    static LiveStats getStats(BroadcastPresenter presenter) {
        return presenter.stats;
    }

    static BroadcastContract.View getView(BroadcastPresenter presenter) {
        return presenter.view;
    }

    public State getState() {
        return state;
    }

    private void setState(State state) {
        this.state = state;
        view.showState(state);
    }

    /**
     * Every request built here gets owner_id and video_id; parse turns the JSON into T and may
     * throw.
     */
    private <T> ApiRequest<T> request(String method, ApiParse<T> parse) {
        ApiRequest<T> request = new ApiRequest<T>(method) {
            @Override
            public T parse(JSONObject json) throws Exception {
                return parse.apply(json);
            }
        };
        return request.param("owner_id", ownerId).param("video_id", videoId);
    }

    /**
     * A parse function that may throw the checked exceptions of JSON access.
     */
    private interface ApiParse<T> {
        T apply(JSONObject json) throws Exception;
    }

    @SuppressWarnings("unchecked")
    private void load() {
        // Resets to NOT_INITED, which also takes the view off MODEL_ERROR during a retry.
        setState(State.NOT_INITED);
        Observable<VideoFile> video = new VideoGetById.Companion.VideoFileRequest(ownerId, videoId, null, null, 0).toUiObservable();
        Observable<UserProfile> user = new UsersGetOne(ownerId).toUiObservable();
        Observable<VideoStreamOptions> options = request("video.startStreaming", json -> new VideoStreamOptions(json.getJSONObject("response"))).toUiObservable();
        // zip waits for one value from each source, and a failure in any of them sends the whole
        // load to MODEL_ERROR. The owner value is not read here; the next step needs only the
        // stream options the combiner stored.
        model = Observable.zip(video, user, options, new OwnerCombiner(this)).subscribe(owner -> {
            setState(State.PREPARE);
            connect();
        }, e -> {
            L.d(e);
            setState(State.MODEL_ERROR);
        });
    }

    private void connect() {
        // Depends on streamOptions, which the combiner sets before the zip emits.
        recorder.start(streamOptions.publishUrl());
    }

    private void startTicks() {
        ApiRequest<LiveStats> viewers = request("video.getLiveStats", json -> new LiveStats(json.getJSONObject("response")));
        // interval(0, 5, SECONDS) fires at once and then every 5 s. Each tick fetches stats, falls
        // back to the last stats on failure, stores the result and passes the tick on. observeOn
        // moves StatsTick to the main thread, where it touches the view.
        ticks = Observable.interval(0, TICK_SECONDS, TimeUnit.SECONDS)
                .flatMap(tick -> viewers.toObservable().onErrorReturnItem(stats).doOnNext(s -> stats = s).map(s -> tick))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StatsTick(this));
    }

    private void stopTicks() {
        // The null check makes repeated calls harmless.
        if (ticks != null) {
            ticks.dispose();
            ticks = null;
        }
    }

    private ApiRequest<Boolean> stopRequest() {
        // True only when the response is exactly 1; every caller ignores the value.
        return request("video.stopStreaming", json -> json.optInt("response") == 1);
    }

    @Override
    public void retry() {
        if (state == State.MODEL_ERROR) {
            load();
        } else if (state == State.LIVE_ERROR) {
            setState(State.PREPARE);
            connect();
        }
    }

    @Override
    public void close() {
        // Polling stops and the view shows END_SCREEN before the request goes out;
        // StopStreamerObserver stops the streamer only when the request completes.
        stopTicks();
        setState(State.END_SCREEN);
        stopRequest().toUiObservable().subscribeWith(new StopStreamerObserver(this));
    }

    @Override
    public void resume() {
        // The first resume (NOT_INITED with no load yet) loads, and a LIVE resume after a pause
        // restarts polling. Any other state stays as it is.
        if (state == State.NOT_INITED && model == null) {
            load();
        } else if (state == State.LIVE && ticks == null) {
            startTicks();
        }
    }

    @Override
    public void pause() {
        // Only polling stops; the stream itself keeps running.
        stopTicks();
    }

    /** Leaving a running broadcast stops the streamer at once and tells the server. */
    @Override
    public void destroy() {
        stopTicks();
        // model is null if resume never ran.
        if (model != null) {
            model.dispose();
        }
        // Only a started stream is stopped. The listener is cleared first so that stopping doesn't
        // call onStopped and switch to LIVE_ERROR. stopStreaming then goes out through plain
        // toObservable, and its errors are only logged.
        if (state == State.PREPARE || state == State.LIVE) {
            streamer.setListener(null);
            streamer.stop();
            stopRequest().toObservable().subscribeWith(new StopErrorLogger(this));
        }
    }

    @Override
    public void onRecordStarted() {
        // Only PREPARE moves to LIVE, so a late callback in another state doesn't restart polling.
        if (state == State.PREPARE) {
            setState(State.LIVE);
            startTicks();
        }
    }

    @Override
    public void onStopped() {
        // Ignored outside PREPARE and LIVE, so a stop after close or after an error shows no new
        // error.
        if (state == State.PREPARE || state == State.LIVE) {
            stopTicks();
            setState(State.LIVE_ERROR);
        }
    }

    @Override
    public void onError(int code, boolean video) {
        // Every recorder error, whatever its code or kind, is handled as a stop.
        onStopped();
    }

    /**
     * Broadcast states. MODEL_ERROR and LIVE_ERROR are separate error states.
     */
    public enum State {
        /**
         * Held before and during load; PREPARE follows while the recorder connects, LIVE while it
         * records and END_SCREEN after close.
         */
        NOT_INITED,
        MODEL_ERROR,
        PREPARE,
        LIVE,
        LIVE_ERROR,
        END_SCREEN
    }

    /**
     * Tick handler. The tick value is unused, and each tick pushes the current stats to the view.
     */
    static class StatsTick implements Consumer<Long> {
        final BroadcastPresenter presenter;

        StatsTick(BroadcastPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void accept(Long aLong) throws Exception {
            // Reads the stats field, not the tick, because the poll stores each fetched result
            // there first.
            StringBuilder sb = new StringBuilder();
            sb.append(BroadcastPresenter.getStats(this.presenter).current);
            sb.append("/");
            sb.append(BroadcastPresenter.getStats(this.presenter).total);
            // Formatted as current/total: for example, current 3 and total 10 give "3/10".
            String stats = sb.toString();
            BroadcastPresenter.getView(this.presenter).updateStats(stats, this.presenter.streamOptions);
        }
    }

    /**
     * Only errors are handled, by logging. Values and completion are ignored.
     */
    static class StopErrorLogger extends DisposableObserver<Boolean> {
        final BroadcastPresenter presenter;

        StopErrorLogger(BroadcastPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onNext(Boolean status) {
        }

        @Override
        public void onError(Throwable e) {
            L.d(e, new Object[0]);
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * Zip combiner that builds the owner from the video and profile. The third VideoOwner argument is
     * always null here.
     */
    static class OwnerCombiner implements Function3<VideoFile, UserProfile, VideoStreamOptions, VideoOwner> {
        final BroadcastPresenter presenter;

        OwnerCombiner(BroadcastPresenter presenter) {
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

    /**
     * Values and errors are ignored. Only completion stops the streamer.
     */
    static class StopStreamerObserver extends DisposableObserver<Boolean> {
        final BroadcastPresenter presenter;

        StopStreamerObserver(BroadcastPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onNext(Boolean status) {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
            // The listener is detached before stop so that the streamer's shutdown does not call back
            // into the presenter.
            BroadcastPresenter.getStreamer(this.presenter).setListener(null);
            BroadcastPresenter.getStreamer(this.presenter).stop();
        }
    }
}
