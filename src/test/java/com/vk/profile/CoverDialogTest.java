/*
 * Checks the fullscreen live cover of a community and the sizing of the cover layout. A tap on the
 * header cover opens a dialog through the presenter. While the dialog is open, a wake lock is
 * held, audio focus is requested and playback validator 2 is enabled, and playback moves to a
 * second, fullscreen pager. Closing it returns all of these to the header pager. Analytics then
 * reports the opening, the slide and the close.
 */
package com.vk.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.data.Analytics;
import com.vk.api.base.ApiStandIn;
import com.vk.core.util.Screen;
import com.vk.profile.data.cover.model.CommunityCoverModel;
import com.vk.profile.presenter.CommunityPresenter;
import com.vk.profile.ui.community.CommunityFragment;
import com.vk.profile.ui.cover.CoverViewPager;
import com.vk.profile.ui.header.BaseHeaderView;
import com.vk.profile.ui.cover.LiveCoverRatioLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CoverDialogTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    /**
     * Sends a real down and up 50 ms apart at (10, 10), so the pager's touch handling sees a tap,
     * unlike with performClick.
     */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void coverTapOpensTheFullscreenCoverThatKeepsTheScreenOnAndPausesMusicUntilClosed() throws Exception {
        CommunityFragment fragment = Community.open(api, Community.sample());
        CommunityPresenter presenter = fragment.getPresenter();
        CommunityCoverModel model = presenter.getCoverModel();
        CoverViewPager header = (CoverViewPager) ((BaseHeaderView) Community.row(fragment, 0)).getGroupCover();
        // Waits for layout, so the pager has a width before its slide is set and it is tapped.
        Await.until(() -> header.getWidth() > 0);
        // Slide 1 is chosen so the fullscreen pager can be checked to open on that same slide.
        header.setCurrentItem(1);
        tap(header);
        assertTrue(presenter.isCoverDialogShown());
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        AudioManager audio = (AudioManager) fragment.getContext().getSystemService(Context.AUDIO_SERVICE);
        assertNotNull(shadowOf(audio).getLastAudioFocusRequest());
        assertTrue(model.getPlaybackValidators().isEnabled(2));
        assertTrue(model.isOpened());

        // After the opening animation the cover plays in the fullscreen pager, on the same slide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CoverViewPager fullscreen = model.getPager();
        assertNotSame(header, fullscreen);
        assertEquals(1, fullscreen.getCurrentItem());
        assertTrue(fullscreen.isEnabling());

        // A tap on the fullscreen pager closes the dialog; two seconds let the closing run out.
        tap(fullscreen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(presenter.isCoverDialogShown());
        assertFalse(lock.isHeld());
        assertFalse(model.getPlaybackValidators().isEnabled(2));
        // Playback returns to the unpaused header pager, and the fullscreen pager's third ancestor
        // is detached, having no parent.
        assertSame(header, model.getPager());
        assertFalse(header.isPaused());
        assertNull(fullscreen.getParent().getParent().getParent());

        api.answer("stats.trackEvents", "{\"response\":1}");
        Analytics.flush();
        Await.until(() -> api.lastCall().method.equals("stats.trackEvents"));
        String events = api.lastCall().params.get("events");
        // The events must hold the fullscreen cover event, cover_2 for the slide at index 1, and
        // the close; the whole list is the failure message.
        assertTrue(events, events.contains("live_cover_fullscreen") && events.contains("cover_2") && events.contains("close"));
    }

    @Test
    public void liveCoverIsFiveFourthsOfItsWidthUpToTheScreen() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        LiveCoverRatioLayout layout = new LiveCoverRatioLayout(context);
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // A width of 300 measures 375 high, five fourths of the width.
        assertEquals(375, layout.getMeasuredHeight());
        layout.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // A width whose five fourths exceed the screen height is capped at that height.
        assertEquals(Screen.height(context), layout.getMeasuredHeight());
    }
}
