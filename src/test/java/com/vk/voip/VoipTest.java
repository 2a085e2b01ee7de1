package com.vk.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Transformation;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.vk.api.base.ApiStandIn;
import com.vk.core.util.Screen;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class VoipTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    private final Context app = RuntimeEnvironment.getApplication();

    private void action(String name) {
        app.sendBroadcast(new Intent("com.vk.voip.action." + name));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationActionsAnswerOrDeclineARingingCall() {
        VoipViewModel model = VoipViewModel.INSTANCE;
        model.getEngine().onIncomingCall(5);
        assertEquals(VoipViewModel.State.ReceivingCallFromPeer, model.getState());
        action("ACCEPT");
        assertEquals(VoipViewModel.State.InCall, model.getState());
        action("DECLINE");
        assertEquals("only a ringing call is declined", VoipViewModel.State.InCall, model.getState());
        model.getEngine().onIncomingCall(6);
        action("DECLINE");
        assertEquals(VoipViewModel.State.FinishedTransient, model.getState());
        StateRunnable.INSTANCE.run();
        assertEquals(VoipViewModel.State.FinishedTransient, model.getState());
        action("ACCEPT");
        assertEquals(VoipViewModel.State.Idle, model.getState());
    }

    @Test
    public void stateAndSoundTablesNumberEachHandledConstantOnce() {
        Set<Integer> labels = new HashSet<>();
        for (VoipWrapper.SoundEvent event : VoipWrapper.SoundEvent.values()) labels.add(SoundEventMapping.$EnumSwitchMapping$0[event.ordinal()]);
        assertEquals(0, SoundEventMapping.$EnumSwitchMapping$0[VoipWrapper.SoundEvent.CallHold.ordinal()]);
        assertEquals(12, labels.size());
        labels.clear();
        for (VoipViewModel.State state : VoipViewModel.State.values()) labels.add(VoipStateMapping.$EnumSwitchMapping$0[state.ordinal()]);
        assertEquals(0, VoipStateMapping.$EnumSwitchMapping$0[VoipViewModel.State.AboutToCallPeer.ordinal()]);
        assertEquals(8, labels.size());
        RawResourceDataSource source = new RawResourceDataSource(app);
        DataSourceFactory factory = new DataSourceFactory(source);
        assertEquals(source, factory.createDataSource());
        assertEquals(factory.createDataSource(), factory.createDataSource());
    }

    private static boolean touch(View view, int action, float x, float y) {
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void floatingWindowFollowsTheFingerAndATapClicks() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = new View(activity);
        int[] clicks = {0};
        view.setOnClickListener(v -> clicks[0]++);
        PipController pip = new PipController(activity);
        pip.show(view);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 130, 110);
        touch(view, MotionEvent.ACTION_UP, 130, 110);
        assertEquals(-30, params.x);
        assertEquals(-10, params.y);
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_MOVE, 50, 50);
        touch(view, MotionEvent.ACTION_UP, 50, 50);
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, clicks[0]);
        assertEquals(-30, params.x);
        pip.hide();
    }

    @Test
    public void longPollServerIsHandedOnAndFailuresRetryUntilStopped() throws Exception {
        List<JSONObject> servers = new ArrayList<>();
        VoipLongPoll poll = new VoipLongPoll(server -> {
            servers.add(server);
            return Unit.INSTANCE;
        });
        poll.start();
        for (int i = 0; i < 300 && api.server.calls.size() < 2; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(20);
        }
        assertEquals("an unknown method fails, and is asked again after the delay", 2, api.server.calls.size());
        api.answer("voip.getLongPollServer", "{\"response\":{\"server\":\"lp.test\",\"key\":\"k\",\"ts\":3}}");
        Await.until(() -> {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return !servers.isEmpty();
        });
        assertEquals("lp.test", servers.get(0).getString("server"));
        int calls = api.server.calls.size();
        poll.stop();
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(calls, api.server.calls.size());
    }

    @Test
    public void typingDotsRedrawWhileAnimatingAndRotationPivotsOnItsCentre() {
        TypingDrawable dots = new TypingDrawable(0xff0000ff);
        assertEquals((int) (Screen.dpToPx(48) / 2), dots.getIntrinsicWidth());
        int[] invalidated = {0};
        dots.setCallback(new Drawable.Callback() {
            public void invalidateDrawable(Drawable who) {
                invalidated[0]++;
            }

            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        });
        dots.setBounds(0, 0, dots.getIntrinsicWidth(), dots.getIntrinsicHeight());
        dots.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertEquals(1, invalidated[0]);

        Rotate3dAnimation rotation = new Rotate3dAnimation(0, 60, 50, 50, 100, false);
        rotation.setDuration(100);
        rotation.setStartTime(0);
        assertThrows("its camera comes with initialize", NullPointerException.class, () -> rotation.getTransformation(50, new Transformation()));
        rotation.initialize(100, 100, 100, 100);
        Transformation t = new Transformation();
        assertTrue(rotation.getTransformation(50, t));
        float[] centre = {50, 50};
        t.getMatrix().mapPoints(centre);
        assertEquals(50, centre[0], 0.5);
    }
}
