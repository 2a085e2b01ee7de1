/*
 * Runs the call flow under Robolectric: a RING long-poll answer makes the app start a call screen,
 * which ring opens and waits on until VoipViewModel reports ReceivingCallFromPeer.
 * VoipViewModel.INSTANCE and its engine are shared by all tests, so hangUp declines and resets
 * them before each test and again after it. After the test, the call activity is also torn down.
 * Helpers press buttons by their label, move the main looper's clock until the player finishes a
 * sound, and dispatch raw touches to the minimized call window.
 */
package com.vk.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.vk.api.base.ApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VoipTest {
    /**
     * One incoming_call update from user 5. The first test's users.get answer names that same id.
     */
    private static final String RING = "{\"response\":{\"server\":\"lp.test\",\"key\":\"k\",\"ts\":3,\"updates\":[{\"type\":\"incoming_call\",\"from_id\":5}]}}";
    @Rule
    public ApiStandIn api = new ApiStandIn();
    private ActivityController<MainActivity> screen;

    /** Starts the app, whose long poll rings the call, and opens the call screen that the app starts for it. */
    private MainActivity ring() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent[] intent = new Intent[1];
        // The one-element array lets the lambda store the intent. Once it is set, the || stops
        // further getNextStartedActivity calls, which would consume later started activities.
        Await.until(() -> intent[0] != null || (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        screen = Robolectric.buildActivity(MainActivity.class, intent[0]).setup().visible();
        MainActivity call = screen.get();
        Await.until(() -> VoipViewModel.INSTANCE.getState() == VoipViewModel.State.ReceivingCallFromPeer);
        return call;
    }

    /**
     * Root view of the call screen. The tests read the caller's name as child 0 and the status as
     * child 1.
     */
    private static ViewGroup content(MainActivity call) {
        return (ViewGroup) ((ViewGroup) call.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** No call is going on: another screen (a call link) may have started one. */
    @Before
    public void hangUp() {
        VoipViewModel.INSTANCE.getEngine().decline();
        VoipViewModel.INSTANCE.reset();
    }

    @After
    public void closeTheCallScreen() {
        hangUp();
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Clicks every touchable whose text equals that string, so each touchable must be a TextView
     * or the cast in text throws. Idling afterwards runs what the click posted.
     */
    private static void tap(MainActivity call, int text) {
        for (View button : call.findViewById(android.R.id.content).getTouchables()) {
            if (call.getString(text).equals(text(button))) {
                button.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits (moving the clock on) for the call screen's player to play its sound to the end, from that resource. */
    private static void played(MainActivity call, int sound) {
        ExoPlayer player = ((VoipCallFragment) call.getSupportFragmentManager().findFragmentById(android.R.id.content)).getPlayer();
        Await.until(() -> {
            // Each poll advances the clock 10 ms so playback can reach STATE_ENDED. The media
            // source is then checked against the raw resource URI.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            return player.getPlaybackState() == Player.STATE_ENDED;
        });
        assertEquals(RawResourceDataSource.buildRawResourceUri(sound), player.getCurrentMediaItem().localConfiguration.uri);
    }

    @Test
    public void anIncomingCallRingsOnTheCallScreenAndIsAnsweredThroughTheReceiver() throws Exception {
        api.answer("voip.getLongPollServer", RING)
                .answer("users.get", "{\"response\":[{\"id\":5,\"first_name\":\"Ben\",\"last_name\":\"Ray\"}]}");
        MainActivity call = ring();
        TextView name = (TextView) content(call).getChildAt(0);
        TextView status = (TextView) content(call).getChildAt(1);
        Await.until(() -> "Ben Ray".equals(text(name)));
        Await.until(() -> "Incoming call".equals(text(status)));
        // Index 2 of getCompoundDrawables is the right-hand drawable, which is empty once the call
        // is answered.
        assertTrue(status.getCompoundDrawables()[2] instanceof TypingDrawable);
        played(call, R.raw.voip_ringing);

        tap(call, R.string.voip_accept);
        assertEquals(VoipViewModel.State.InCall, VoipViewModel.INSTANCE.getState());
        assertEquals("In call", text(status));
        assertEquals(null, status.getCompoundDrawables()[2]);
        assertTrue(name.getAnimation() instanceof Rotate3dAnimation);
        played(call, R.raw.voip_connected);
        tap(call, R.string.voip_decline);
        assertEquals("only a ringing call is declined", VoipViewModel.State.InCall, VoipViewModel.INSTANCE.getState());
    }

    @Test
    public void theLongPollRetriesUntilItRingsAndADeclinedCallEndsAndCloses() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Advances the clock one second per poll until the app has asked for
        // voip.getLongPollServer twice, that is, polled again after an answer without a ring. Only
        // then is RING answered, and ring waits for the next poll.
        Await.until(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return api.server.calls.stream().filter(c -> c.method.equals("voip.getLongPollServer")).count() == 2;
        });
        api.answer("voip.getLongPollServer", RING);
        MainActivity call = ring();

        tap(call, R.string.voip_decline);
        // Declining a ringing call goes to FinishedTransient and plays the hangup sound. Two
        // seconds later the state is Idle and the call activity is finishing.
        assertEquals(VoipViewModel.State.FinishedTransient, VoipViewModel.INSTANCE.getState());
        played(call, R.raw.voip_hangup);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(VoipViewModel.State.Idle, VoipViewModel.INSTANCE.getState());
        assertTrue(call.isFinishing());
    }

    /**
     * Down time, event time and meta state are all 0. The return value is the dispatch result,
     * which the tests ignore.
     */
    private static boolean touch(View view, int action, float x, float y) {
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void minimizingMovesTheCallToAWindowThatFollowsTheFingerAndATapBringsItBack() throws Exception {
        api.answer("voip.getLongPollServer", RING);
        MainActivity call = ring();
        View content = content(call);
        tap(call, R.string.voip_minimize);
        assertEquals(View.GONE, content.getVisibility());
        // The test takes the last view the shadow window manager holds as the minimized call
        // window.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(call.getSystemService(Context.WINDOW_SERVICE))).getViews();
        View window = windows.get(windows.size() - 1);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertNotNull(params);
        // A drag from (100,100) to (130,110) moves the finger by dx 30 and dy 10, and the window's
        // x and y end at -30 and -10, the opposite signs of that movement. The full screen stays
        // hidden throughout.
        touch(window, MotionEvent.ACTION_DOWN, 100, 100);
        touch(window, MotionEvent.ACTION_MOVE, 130, 110);
        touch(window, MotionEvent.ACTION_UP, 130, 110);
        assertEquals(-30, params.x);
        assertEquals(-10, params.y);
        assertEquals(View.GONE, content.getVisibility());
        // A down and up with no move counts as a tap, and after 200 ms of clock the full call
        // screen is visible again.
        touch(window, MotionEvent.ACTION_DOWN, 50, 50);
        touch(window, MotionEvent.ACTION_UP, 50, 50);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, content.getVisibility());
    }
}
