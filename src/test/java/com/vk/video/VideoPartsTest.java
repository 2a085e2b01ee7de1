/*
 * Follows a video link into the video screen and checks the player, its actions sheet, audio
 * focus, mute analytics, paging of the owner's videos, reload on a moved-video broadcast and the
 * switch to the live screen. open hands the link to LinkProcessor, builds MainActivity from the
 * intent it starts and returns the fragment root, whose child 0 is the player, 1 the actions
 * button and 2 the owner's video list. params waits for a method's call and returns its newest
 * parameters, and actions opens the sheet and lays it out so its rows have view holders.
 */
package com.vk.video;

import static org.junit.Assert.assertEquals;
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
import android.widget.TextView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.data.Analytics;
import com.dalsaza.lite.live.LiveFragment;
import com.vk.api.base.ApiStandIn;
import com.vk.attachpicker.events.NotificationCenter;
import com.vk.common.links.LinkProcessor;
import com.vk.video.a.VideoActionsSheet;
import com.vk.video.view.VideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VideoPartsTest {
    /**
     * %s lets a test add fields to the video object, such as a live flag, while an empty string
     * gives the plain video.
     */
    private static final String VIDEO = "{\"response\":{\"owner\":{\"id\":5},\"video\":{\"id\":7,\"owner_id\":5,\"title\":\"Walk\"%s}}}";
    @Rule
    public ApiStandIn api = new ApiStandIn();

    private final Context app = RuntimeEnvironment.getApplication();

    private Intent started() {
        Intent[] intent = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the array keeps the first one
        // found and the short-circuit stops further polling once it is set.
        Await.until(() -> intent[0] != null || (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** Opens video 5_7 by its link, the way a tapped video attachment does. */
    private ViewGroup open() {
        LinkProcessor.openLink(app, "https://vk.com/video5_7");
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, started()).setup().visible().get();
        // Child 0 of the content view is the fragment's root, whose children the tests index
        // directly.
        return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    private Map<String, String> params(String method) {
        Await.until(() -> api.server.calls.stream().anyMatch(c -> c.method.equals(method)));
        // Reducing to b keeps the last matching call, so a method called more than once reports
        // its newest parameters.
        return api.server.calls.stream().filter(c -> c.method.equals(method)).reduce((a, b) -> b).get().params;
    }

    private static RecyclerView actions(ViewGroup screen) {
        screen.getChildAt(1).performClick();
        // Runs the posted work that adds the sheet fragment so findSheet can find it.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) VideoActionsSheet.Companion.findSheet(((MainActivity) screen.getContext()).getSupportFragmentManager(), "video_actions").getView();
        // Measured and laid out at 1080 by 1920 so the sheet's RecyclerView creates the rows fave
        // reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static TextView fave(RecyclerView actions) {
        // The bookmark action is the sheet's last item, and its label is the title view inside it.
        return actions.findViewHolderForAdapterPosition(actions.getAdapter().getItemCount() - 1).itemView.findViewById(android.R.id.title);
    }

    @Test
    public void aVideoLinkPlaysTheVideoWhoseMenuBookmarksItAndTheAudioSessionPausesIt() throws Exception {
        api.answer("execute.getVideoById", String.format(VIDEO, "")).answer("fave.addVideo", "{\"response\":1}")
                .answer("stats.trackEvents", "{\"response\":1}");
        ViewGroup screen = open();
        VideoView player = (VideoView) screen.getChildAt(0);
        TextView state = (TextView) player.getChildAt(0);
        // The player's first child shows state and title; "Playing: Walk" means the video loaded
        // and started.
        Await.until(() -> "Playing: Walk".equals(state.getText().toString()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, player.getVisibility());

        RecyclerView actions = actions(screen);
        assertEquals("Add to bookmarks", fave(actions).getText().toString());
        boolean[] faved = {false};
        // Registered before the click so the notification sent after the bookmark request is not
        // missed.
        NotificationCenter.getInstance().addListener(1208, (id, list, value) -> faved[0] = true);
        ((View) fave(actions).getParent()).performClick();
        // The bookmark request carries the video id 7 alone.
        assertEquals("7", params("fave.addVideo").get("id"));
        Await.until(() -> faved[0]);
        // A newly opened sheet shows the flipped label, so it is built from the updated state.
        assertEquals("Remove from bookmarks", fave(actions(screen)).getText().toString());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Calls the listener of the last focus request directly; a full loss pauses playback.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals("Paused: Walk", state.getText().toString());
        // A loss that allows ducking is expected to dim the state text to alpha 0.2.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.2f, state.getAlpha(), 0.01f);

        // Flushes earlier events so the last trackEvents call read below holds only what follows.
        Analytics.flush();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // Two settings notices after a single change to volume 0 must yield exactly one "mute"
        // event.
        app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        Analytics.flush();
        String events = params("stats.trackEvents").get("events");
        // split with limit -1 keeps trailing empty pieces, so pieces minus one is the exact number
        // of "mute" occurrences; the events string is the failure message.
        assertEquals(events, 1, events.split("\"mute\"", -1).length - 1);
    }

    @Test
    public void aMovedVideoIsReloadedTheOwnersVideosPageAtTheEndAndALiveVideoOpensTheLiveScreen() throws Exception {
        StringBuilder items = new StringBuilder();
        // Builds 25 items for owner 5 with ids 100 to 124.
        for (int i = 0; i < 25; i++) items.append(i == 0 ? "" : ",").append("{\"owner_id\":5,\"id\":").append(100 + i).append("}");
        api.answer("execute.getVideoById", String.format(VIDEO, ""))
                .answer("video.get", "{\"response\":{\"count\":25,\"items\":[" + items + "]}}");
        ViewGroup screen = open();
        RecyclerView list = (RecyclerView) screen.getChildAt(2);
        // The first page shows 20 of the 25 items.
        Await.until(() -> list.getAdapter().getItemCount() == 20);
        // Scrolling to the last loaded item requests the next page at offset 20, bringing the list
        // to 25.
        list.scrollToPosition(19);
        Await.until(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("20", params("video.get").get("offset"));

        // The broadcast makes the screen fetch the video again, seen as a second
        // execute.getVideoById call.
        app.sendBroadcast(new Intent("com.vkontakte.android.VIDEO_MOVED"));
        Await.until(() -> api.server.calls.stream().filter(c -> c.method.equals("execute.getVideoById")).count() == 2);

        // From here the video reply carries live 1.
        api.answer("execute.getVideoById", String.format(VIDEO, ",\"live\":1"));
        // Item 19 has id 119, which the started intent must carry as video_id.
        list.findViewHolderForAdapterPosition(19).itemView.performClick();
        Intent video = started();
        assertEquals(119, video.getBundleExtra(MainActivity.EXTRA_ARGS).getInt("video_id"));
        // Setting up that screen loads the video, finds it live and starts another activity
        // hosting LiveFragment.
        Robolectric.buildActivity(MainActivity.class, video).setup();
        assertEquals(LiveFragment.class.getName(), started().getStringExtra(MainActivity.EXTRA_FRAGMENT));
    }
}
