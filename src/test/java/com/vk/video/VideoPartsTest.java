package com.vk.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.data.Analytics;
import com.dalsaza.lite.media.VideoTracker;
import com.vk.api.base.ApiStandIn;
import com.vk.dto.common.VideoFile;
import com.vk.lists.PaginatedRecyclerAdapter;
import com.vk.video.view.VideoView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPartsTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    private final Context app = RuntimeEnvironment.getApplication();

    /** The player side of the controller: what it was told, in order. */
    private static class Player implements AudioSessionController.AudioSessionCallback {
        final List<String> calls = new ArrayList<>();

        public boolean isPlaying() {
            return true;
        }

        public void setPaused(boolean paused) {
            calls.add("paused " + paused);
        }

        public void setVolume(float volume) {
            calls.add("volume " + volume);
        }

        public void resumePlayback() {
            calls.add("resume");
        }

        public void stopPlayback() {
            calls.add("stop");
        }
    }

    private void unplug(int state) {
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sessionPausesOnUnplugAndFocusLossAndTracksMuting() throws Exception {
        Player player = new Player();
        AudioSessionController controller = new AudioSessionController(app, player);
        controller.register();
        unplug(0);
        assertTrue("the broadcast of registering is ignored", player.calls.isEmpty());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        unplug(1);
        unplug(0);
        assertEquals("[paused true, resume]", player.calls.toString());
        controller.unregister();
        unplug(0);
        assertEquals(2, player.calls.size());

        player.calls.clear();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        controller.requestAudioFocus();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals("[volume 1.0, resume, volume 0.2, paused true, stop]", player.calls.toString());

        api.answer("stats.trackEvents", "{\"response\":1}");
        Analytics.flush();
        controller.setTracker(new VideoTracker("5_7"));
        controller.register();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        controller.updateMuted();
        Analytics.flush();
        Await.until(() -> api.server.calls.stream().anyMatch(c -> c.method.equals("stats.trackEvents")));
        String events = api.lastCall().params.get("events");
        assertEquals(1, events.split("\"mute\"", -1).length - 1);
        assertTrue(events, events.indexOf("\"mute\"") < events.indexOf("\"unmute\""));
    }

    @Test
    public void movedVideoReloadsAndPositionsAreKept() throws Exception {
        api.answer("execute.getVideoById", "{\"response\":{\"owner\":{\"id\":5},\"video\":{\"id\":7,\"owner_id\":5,\"title\":\"Moved\"}}}");
        VideoFileController controller = new VideoFileController(new VideoFile(new JSONObject("{\"id\":7,\"owner_id\":5,\"title\":\"Old\"}")));
        controller.register(app);
        app.sendBroadcast(new Intent("com.vkontakte.android.VIDEO_PLAYED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(api.server.calls.isEmpty());
        app.sendBroadcast(new Intent("com.vkontakte.android.VIDEO_MOVED"));
        Await.until(() -> "Moved".equals(controller.getVideo().title));
        assertEquals("5_7", api.lastCall().params.get("videos"));
        controller.unregister(app);

        VideoPositionStorage storage = StorageProvider.INSTANCE.invoke();
        assertSame(StorageProvider.INSTANCE.getStorage(), storage);
        storage.set("5_7", 1500L);
        assertEquals(1500L, (long) StorageProvider.INSTANCE.getStorage().get("5_7"));
        assertEquals(0L, (long) storage.get("5_8"));
    }

    @Test
    public void loadMoreAndVisibilityApplyAfterTheFrame() {
        int[] pages = {0};
        PaginatedRecyclerAdapter<RecyclerView.ViewHolder> adapter = new PaginatedRecyclerAdapter<RecyclerView.ViewHolder>(() -> pages[0]++) {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return null;
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 0;
            }
        };
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoView view = new VideoView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        new VideoDiscoverController(adapter).loadMoreLater(view);
        view.setVisibleLater(false);
        assertEquals(0, pages[0]);
        assertEquals(View.VISIBLE, view.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages[0]);
        assertEquals(View.GONE, view.getVisibility());
    }
}
