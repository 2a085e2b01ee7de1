package com.vk.cameraui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.vk.api.base.ApiStandIn;
import com.vk.cameraui.utils.RXFloatAnimator;
import com.vk.cameraui.widgets.MasksWrap;
import com.vk.cameraui.widgets.TabsRecycler;
import com.vk.cameraui.widgets.friends.BroadcastFriendsPresenter;
import com.vk.dto.masks.Mask;
import com.vk.profile.ui.BaseProfileFragment;

import io.reactivex.observers.TestObserver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraUITest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Test
    public void cameraPlacesItsControlsAndShowsOnlineFriends() throws Exception {
        api.answer("friends.getOnline", "{\"response\":[2,3,4,5]}")
                .answer("users.get", "{\"response\":[{\"id\":2,\"first_name\":\"Bo\"},{\"id\":3,\"first_name\":\"Cy\"},{\"id\":4,\"first_name\":\"Di\"}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CameraUIView view = new CameraUIView(activity, 1);
        activity.setContentView(view);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) view.getCaptureButton().getLayoutParams()).gravity);
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) view.getTopControls().getLayoutParams()).gravity);
        Await.until(() -> ((TextView) view.getBroadcastFriends()).getText().toString().equals("Online: Bo, Cy, Di (4)"));
        assertEquals("2,3,4", api.lastCall().params.get("user_ids"));
    }

    @Test
    public void communityShowsItsMembersWithoutTheCurrentUser() throws Exception {
        api.answer("groups.getById", "{\"response\":[{\"id\":5,\"name\":\"Club\",\"members_count\":120}]}")
                .answer("groups.getMembers", "{\"response\":{\"count\":5,\"items\":[{\"id\":1,\"first_name\":\"Me\"},{\"id\":2,\"first_name\":\"Bo\"},{\"id\":3,\"first_name\":\"Cy\"},{\"id\":4,\"first_name\":\"Di\"},{\"id\":6,\"first_name\":\"Ed\"}]}}");
        List<Object> shown = new ArrayList<>();
        BroadcastFriendsPresenter presenter = new BroadcastFriendsPresenter((profiles, count, community) -> shown.addAll(Arrays.asList(profiles.size(), profiles.get(0).firstName, count, community)));
        presenter.setOwnerId(-5);
        presenter.observe().subscribe();
        Await.until(() -> shown.size() == 4);
        assertEquals(Arrays.asList(3, "Bo", 120, true), shown);
        assertEquals("5", api.lastCall().params.get("group_id"));
    }

    @Test
    public void floatAnimatorStepsEveryTenMillisecondsAndEndsOnTheEndValue() {
        TestObserver<Float> values = new RXFloatAnimator(0f, 1f, 40).test();
        Await.until(() -> values.valueCount() == 5);
        values.assertValues(0f, 0.25f, 0.5f, 0.75f, 1f).assertComplete();
    }

    @Test
    public void maskAuthorOpensTheirProfileUnlessClicksAreLocked() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MasksWrap wrap = new MasksWrap(activity);
        new MasksWrap.AuthorClickListener(wrap, new Mask(1, 7)).onClick(wrap.getMasksView());
        assertEquals(BaseProfileFragment.class.getName(), shadowOf(activity).getNextStartedActivity().getStringExtra(MainActivity.EXTRA_FRAGMENT));
        wrap.getClickTimeout().lock();
        new MasksWrap.AuthorClickListener(wrap, new Mask(1, 7)).onClick(wrap.getMasksView());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tabsSelectTheInitialTabOnceLaidOutAndReportTaps() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Integer> taps = new ArrayList<>();
        TabsRecycler tabs = new TabsRecycler(activity, Arrays.asList("Story", "Photo", "Video"), taps::add);
        activity.setContentView(tabs);
        tabs.selectInitial(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tabs.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(true, tabs.getInited());
        assertEquals(1, tabs.getPosition());
        assertEquals(1f, tabs.getViewsTabs()[1].getAlpha(), 0f);
        tabs.getViewsTabs()[2].performClick();
        assertEquals(Arrays.asList(2), taps);
    }
}
