/*
 * Opens CameraFragment inside MainActivity with a given argument Bundle and checks the
 * CameraUIView it builds. open drains the main looper after setup so the fragment's view exists,
 * then returns it. Tests answer the API calls behind the friends or members line. They then check
 * layout gravities, the text that Await polls for, tab switching with its fade, the debug
 * resolution dialog and the mask author link. One test runs RXFloatAnimator on its own.
 */
package com.vk.cameraui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.vk.api.base.ApiStandIn;
import com.vk.cameraui.utils.RXFloatAnimator;
import com.vk.navigation.Navigator;
import com.vk.profile.ui.BaseProfileFragment;

import io.reactivex.observers.TestObserver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CameraUITest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    private static CameraUIView open(Bundle args) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Navigator(CameraFragment.class, args)
                .getIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Lets the fragment's posted work run before its view is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (CameraUIView) activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    @Test
    public void cameraPlacesItsControlsShowsOnlineFriendsAndSwitchesTabs() throws Exception {
        // Four friends are online, but only three profiles are answered.
        api.answer("friends.getOnline", "{\"response\":[2,3,4,5]}")
                .answer("users.get", "{\"response\":[{\"id\":2,\"first_name\":\"Bo\"},{\"id\":3,\"first_name\":\"Cy\"},{\"id\":4,\"first_name\":\"Di\"}]}");
        CameraUIView view = open(new Bundle());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) view.getCaptureButton().getLayoutParams()).gravity);
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) view.getTopControls().getLayoutParams()).gravity);
        // Three names, then the full online count of four.
        Await.until(() -> ((TextView) view.getBroadcastFriends()).getText().toString().equals("Online: Bo, Cy, Di (4)"));
        // Only the first three of the four online ids are asked for.
        assertEquals("2,3,4", api.lastCall().params.get("user_ids"));

        assertEquals(1f, view.getTabs().getViewsTabs()[0].getAlpha(), 0f);
        view.getTabs().getViewsTabs()[1].performClick();
        assertEquals(ContentType.PHOTO, view.getPresenter().getContentType());
        boolean[] faded = {false};
        // faded records that the capture button dipped below full alpha at some poll. The wait
        // therefore ends only after a fade out and back in, with the new tab fully shown.
        Await.until(() -> {
            faded[0] |= view.getCaptureButton().getAlpha() < 1f;
            return faded[0] && view.getTabs().getViewsTabs()[1].getAlpha() == 1f && view.getCaptureButton().getAlpha() == 1f;
        });
        // The tab left behind is dimmed to half.
        assertEquals(0.5f, view.getTabs().getViewsTabs()[0].getAlpha(), 0f);

        view.getDebugView().performClick();
        // Picking the dialog's second item puts 1920x1080 on the debug view.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("1920x1080", view.getDebugView().getText().toString());
    }

    @Test
    public void aCommunityCameraShowsItsMembersWithoutTheCurrentUser() throws Exception {
        api.answer("groups.getById", "{\"response\":[{\"id\":5,\"name\":\"Club\",\"members_count\":120}]}")
                .answer("groups.getMembers", "{\"response\":{\"count\":5,\"items\":[{\"id\":1,\"first_name\":\"Me\"},{\"id\":2,\"first_name\":\"Bo\"},{\"id\":3,\"first_name\":\"Cy\"},{\"id\":4,\"first_name\":\"Di\"},{\"id\":6,\"first_name\":\"Ed\"}]}}");
        Bundle args = new Bundle();
        // A negative owner_id makes this a community camera, and -5 is asked for as group_id 5.
        args.putInt("owner_id", -5);
        CameraUIView view = open(args);
        // Member 1 is the user ApiStandIn signs in, so it is left out; the count shown is
        // members_count 120, not the 5 items.
        Await.until(() -> ((TextView) view.getBroadcastFriends()).getText().toString().equals("Members: Bo, Cy, Di (120)"));
        assertEquals("5", api.lastCall().params.get("group_id"));
    }

    @Test
    public void floatAnimatorStepsEveryTenMillisecondsAndEndsOnTheEndValue() {
        TestObserver<Float> values = new RXFloatAnimator(0f, 1f, 40).test();
        // Over 40 ms in 10 ms steps the values fall at 0, 10, 20, 30 and 40 ms, five in all.
        Await.until(() -> values.valueCount() == 5);
        // Each step adds a quarter of the range and the last lands exactly on 1.
        values.assertValues(0f, 0.25f, 0.5f, 0.75f, 1f).assertComplete();
    }

    @Test
    public void theMaskAuthorOpensTheirProfileUnlessClicksAreLocked() {
        Bundle args = new Bundle();
        args.putInt("mask_id", 1);
        args.putInt("mask_owner_id", 7);
        CameraUIView view = open(args);
        TextView author = (TextView) ((LinearLayout) view.getMasksWrap().getMasksView()).getChildAt(0);
        author.performClick();
        android.content.Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The opened intent names the profile fragment through MainActivity's fragment extra.
        assertEquals(BaseProfileFragment.class.getName(), opened.getStringExtra(MainActivity.EXTRA_FRAGMENT));
        // Locking the click timeout makes the next click start nothing.
        view.getMasksWrap().getClickTimeout().lock();
        author.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
