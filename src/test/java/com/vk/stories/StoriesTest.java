/*
 * Covers the list of users hidden from stories and the story camera. openHiddenList answers the
 * banned-owners request with users 2 and 3, opens the list screen, lays out the RecyclerView by
 * hand so its rows exist, and taps remove on the first row, which leads to an unban call and a
 * stories request for that user. The two list tests differ only in whether stories.get has a
 * reply. The camera tests check what a published story returns, which source and ref the launcher
 * puts in the arguments, and that a second capture within half a second is ignored.
 */
package com.vk.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.vk.api.base.ApiStandIn;
import com.vk.cameraui.CameraFragment;
import com.vk.cameraui.CameraUIView;
import com.vk.cameraui.entities.CameraStoryParams;
import com.vk.dto.stories.model.StoriesContainer;
import com.vk.navigation.Navigator;
import com.vk.stories.d.StoriesCameraLauncher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StoriesTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    private RecyclerView openHiddenList() throws Exception {
        api.answer("stories.getBanned", "{\"response\":{\"count\":2,\"items\":[2,3],\"profiles\":[{\"id\":2,\"first_name\":\"Bo\"},{\"id\":3,\"first_name\":\"Cy\"}]}}")
                .answer("stories.unbanOwner", "{\"response\":1}");
        Intent intent = new Navigator(StoriesFilterListFragment.class).getIntent(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(2131364296);
        Await.until(() -> list.getAdapter().getItemCount() == 2);
        // The activity is set up without visible(), so measure and layout give the RecyclerView a
        // 1080 by 1920 size and create the row views getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Row 0 is user 2, the first id in the banned list.
        list.getChildAt(0).findViewById(com.dalsaza.lite.R.id.remove).performClick();
        return list;
    }

    @Test
    public void removingAHiddenUserUnbansThenLeavesTheListOnceTheirStoriesLoad() throws Exception {
        api.answer("stories.get", "{\"response\":{\"count\":1,\"items\":[{\"owner_id\":2,\"stories\":[{\"seen\":0}]}],\"profiles\":[{\"id\":2}]}}");
        RecyclerView list = openHiddenList();
        // The row for user 2 leaves the list only after stories.get for that user is answered.
        Await.until(() -> list.getAdapter().getItemCount() == 1);
        // The unban request names the user under owners_ids, while the follow-up stories.get uses
        // owner_id.
        assertEquals("2", api.server.calls.stream().filter(c -> c.method.equals("stories.unbanOwner")).findFirst().get().params.get("owners_ids"));
        assertEquals("stories.get", api.lastCall().method);
        assertEquals("2", api.lastCall().params.get("owner_id"));
    }

    @Test
    public void aUserWhoseStoriesFailToLoadStaysListed() throws Exception {
        RecyclerView list = openHiddenList();
        // This test sets no stories.get reply; it only waits until the request has been made.
        Await.until(() -> api.lastCall().method.equals("stories.get"));
        // Gives about half a second for any removal to be posted and run on the main looper before
        // checking both rows are still there.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aPublishedStoryComesBackOwnedByTheCameraOwnerWithItsStatsSource() {
        Bundle args = new Bundle();
        // The result is expected to keep this ref but to carry "navigation_button" as its source
        // instead of this one.
        args.putString("source", "news_tap_camera_icon");
        args.putString("ref", "profile");
        // Negative owner id, which the published story must keep.
        args.putInt("owner_id", -5);
        MainActivity camera = Robolectric.buildActivity(MainActivity.class, new Navigator(CameraFragment.class, args)
                .getIntent(RuntimeEnvironment.getApplication())).setup().get();
        CameraUIView view = (CameraUIView) camera.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        view.getCaptureButton().performClick();
        // Runs the posted capture so the editor exists before publish is tapped.
        ShadowLooper.idleMainLooper();
        view.getEditors().get(0).findViewById(com.dalsaza.lite.R.id.publish).performClick();
        assertTrue(camera.isFinishing());
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals("navigation_button", result.getStringExtra("source"));
        assertEquals("profile", result.getStringExtra("ref"));
        StoriesContainer story = result.getParcelableExtra("story");
        assertEquals(-5, story.getOwnerId());
        // A freshly published story is expected not to be viewable yet, and its first entry
        // previews the captured media URI.
        assertFalse(story.isViewable());
        assertEquals(view.getPresenter().getStory().getMediaUri(), story.getFirstEntry().previewUrl);
    }

    @Test
    public void cameraOpensFromTheHostOrAnyContextAndCapturesOncePerHalfSecond() {
        Application app = RuntimeEnvironment.getApplication();
        // Opening from the Application puts source "news" and ref "new_story_avatar" in the
        // arguments.
        StoriesCameraLauncher.openCamera(app, "news");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraFragment.class.getName(), intent.getStringExtra(MainActivity.EXTRA_FRAGMENT));
        assertEquals("news", intent.getBundleExtra(MainActivity.EXTRA_ARGS).getString("source"));
        assertEquals("new_story_avatar", intent.getBundleExtra(MainActivity.EXTRA_ARGS).getString("ref"));

        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // From an activity host the source is left out of the arguments.
        StoriesCameraLauncher.openCamera(host, "news");
        intent = shadowOf(host).getNextStartedActivity();
        assertNull(intent.getBundleExtra(MainActivity.EXTRA_ARGS).getString("source"));

        MainActivity camera = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        CameraUIView view = (CameraUIView) camera.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        view.getCaptureButton().performClick();
        // The presenter holds the last shot, whose photo path is non-empty.
        CameraStoryParams shot = view.getPresenter().getStory();
        assertTrue(shot.getPhotoParams().getPhoto().length() > 0);
        // An immediate second press keeps the same object, so captures closer together than half a
        // second are dropped.
        view.getCaptureButton().performClick();
        assertSame(shot, view.getPresenter().getStory());
        // Moving the system clock 600 ms on passes that interval, so the third press makes a new
        // shot.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        view.getCaptureButton().performClick();
        assertNotSame(shot, view.getPresenter().getStory());
    }
}
