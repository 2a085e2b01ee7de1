/*
 * Checks how a community screen picks its header and header buttons from the group JSON, and what
 * those buttons start. Each case edits the sample group, often cumulatively, since JSONObject.put
 * changes the object in place. It then reopens the screen through Community.open, so the new JSON
 * is served. The header is either a separate view held by the fragment, used for communities with
 * stories, or row 0 of the list. header() hides that choice, and buttons() reads the titles in the
 * header's button strip.
 */
package com.vk.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.auth.VKAccountManager;
import com.vk.api.base.ApiStandIn;
import com.vk.im.ui.fragments.ChatFragment;
import com.vk.profile.ui.community.CommunityFragment;
import com.vk.profile.ui.community.CommunityParallax;
import com.vk.profile.ui.header.BaseHeaderView;
import com.vk.profile.ui.header.CommunityHeaderView;
import com.vk.profile.ui.header.CommunityHeaderViewOld;
import com.vk.profile.ui.header.CoverCommunityHeaderView;
import com.vk.profile.ui.header.ThemedCommunityHeaderView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommunityScreenTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    /**
     * Titles of the strip's children in order; every child is expected to be a TextView.
     */
    static List<String> buttons(BaseHeaderView header) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < header.getBtnWrap().getChildCount(); i++) {
            titles.add(((TextView) header.getBtnWrap().getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private static JSONObject withStories(JSONObject group) throws Exception {
        // Adds one story marked unseen and returns the same, now changed, object.
        return group.put("stories", new JSONArray().put(new JSONObject().put("seen", 0)));
    }

    /** The header of the community's screen: the ringed header of one with stories, else the header item's. */
    private BaseHeaderView header(JSONObject group) throws Exception {
        CommunityFragment fragment = Community.open(api, group);
        return fragment.getHeaderView() != null ? fragment.getHeaderView() : (BaseHeaderView) Community.row(fragment, 0);
    }

    @Test
    public void profileBuilderOpensTheHeaderItemOverTheLiveCoverWithItsButtons() throws Exception {
        // groups.join is stubbed up front, so the Join click near the end gets an answer.
        api.answer("groups.join", new String(Files.readAllBytes(Paths.get("stubs/data/groups.join.json")), "UTF-8"));
        CommunityFragment fragment = Community.open(api, Community.sample());
        assertEquals("5", api.lastCall().params.get("group_id"));
        // Without stories the header is row 0 of the list, a themed old-style header, and the
        // fragment has no separate header view.
        CommunityHeaderViewOld header = (CommunityHeaderViewOld) Community.row(fragment, 0);
        assertTrue(header instanceof ThemedCommunityHeaderView);
        assertNull(fragment.getHeaderView());
        assertTrue(header.getProfileName().getText().toString().startsWith("Lite Developers"));
        // The cover inside the header is the very pager the cover model drives.
        assertSame(header.getGroupCover(), fragment.getPresenter().getCoverModel().getPager());
        assertNotNull(fragment.getPresenter().getParallax().getHeaderListener());
        assertEquals(List.of("Message", "Website", "Join"), buttons(header));
        assertEquals(7, Community.list(fragment).getAdapter().getItemCount());

        header.getBtnWrap().getChildAt(0).performClick();
        Intent chat = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(ChatFragment.class.getName(), chat.getStringExtra(MainActivity.EXTRA_FRAGMENT));
        // Message opens a chat whose dialog id is the negative community id, -5.
        assertEquals(-5, chat.getBundleExtra(MainActivity.EXTRA_ARGS).getInt(ChatFragment.DIALOG_ID));
        header.getBtnWrap().getChildAt(1).performClick();
        assertEquals("http://example.com", shadowOf(fragment.getActivity()).getNextStartedActivity().getDataString());
        header.getBtnWrap().getChildAt(2).performClick();
        // Searches all recorded calls rather than the last one, so the check holds whatever
        // requests come after the join.
        Await.until(() -> api.server.calls.stream().anyMatch(c -> c.method.equals("groups.join") && "5".equals(c.params.get("group_id"))));
    }

    @Test
    public void callToActionOpensItsTargetByType() throws Exception {
        // can_message 0 drops Message, leaving the call-to-action as the first button; its
        // action_type picks the intent, here a dial to the target number.
        JSONObject group = Community.sample().put("can_message", 0);
        group.getJSONObject("action_button").put("action_type", "call_phone").put("target", "+100");
        CommunityFragment fragment = Community.open(api, group);
        ((ViewGroup) ((BaseHeaderView) Community.row(fragment, 0)).getBtnWrap()).getChildAt(0).performClick();
        Intent dial = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+100", dial.getDataString());

        group.getJSONObject("action_button").put("action_type", "send_email").put("target", "team@example.com");
        fragment = Community.open(api, group);
        // Reopened with send_email, the same button, found by its tag, starts a mailto intent.
        Community.row(fragment, 0).findViewWithTag("call_to_action").performClick();
        assertEquals("mailto:team@example.com", shadowOf(fragment.getActivity()).getNextStartedActivity().getDataString());
    }

    @Test
    public void headerKindFollowsTheCommunityAndStoriesRingItsPhoto() throws Exception {
        // With stories, live covers and a cover, the fragment holds a cover header that fades,
        // rings the photo with the stories and shows the secondary label.
        JSONObject group = withStories(Community.sample());
        CommunityFragment fragment = Community.open(api, group);
        CommunityHeaderView cover = fragment.getHeaderView();
        assertTrue(cover instanceof CoverCommunityHeaderView);
        assertTrue(fragment.getPresenter().getParallax().getHeaderListener() instanceof CommunityParallax.FadingHeaderListener);
        assertNotNull(cover.getCommunityPhoto().getStoryContainer());
        assertEquals("News and releases of the app", cover.getSecondaryLabel().getText().toString());
        // Each removal builds on the previous one. No live covers gives the plain header, and no
        // cover as well gives a wide one. Without stories too, the list's old, unthemed header
        // returns, also wide.
        group.remove("live_covers");
        assertTrue(header(group) instanceof CommunityHeaderView.PlainCommunityHeaderView);
        group.remove("cover");
        assertTrue(header(group).getWide());
        group.remove("stories");
        BaseHeaderView old = header(group);
        assertTrue(old instanceof CommunityHeaderViewOld && !(old instanceof ThemedCommunityHeaderView) && old.getWide());
    }

    @Test
    public void buttonsFollowTheMembership() throws Exception {
        // A member gets the options menu, a secondary button.
        JSONObject group = withStories(Community.sample()).put("member_status", 1).put("can_message", 0);
        group.remove("action_button");
        BaseHeaderView header = header(group);
        assertEquals(List.of("You are a member \u25BE"), buttons(header));
        assertEquals("options", header.getBtnWrap().getChildAt(0).getTag());
        // Pages are followed; a private group takes only those it invited; a finished event takes no one.
        assertEquals(List.of("Follow"), buttons(header(group.put("member_status", 0).put("type", "page"))));
        // member_status is still 0 here, so a group with is_closed 2 offers no button.
        assertEquals(List.of(), buttons(header(group.put("type", "group").put("is_closed", 2))));
        // member_status 5 on that same closed group brings Follow back.
        assertEquals(List.of("Follow"), buttons(header(group.put("member_status", 5))));
        // member_status is still 5 for the event.
        assertEquals(List.of(), buttons(header(group.put("type", "event").put("is_closed", 0).put("finish_date", 1000))));
        // No buttons for a banned community or a signed-out user.
        assertEquals(View.GONE, header(group.put("ban_info", new JSONObject())).getBtnWrap().getVisibility());
        group.remove("ban_info");
        // Clearing the current account signs the user out.
        VKAccountManager.setCurrent(0, null);
        assertEquals(View.GONE, header(group).getBtnWrap().getVisibility());
    }

    @Test
    public void parallaxFadesTheToolbarOrKeepsTheContentBelowIt() throws Exception {
        JSONObject group = Community.sample();
        // Without live covers or a cover, the header scrolls with the list: a sliding listener and
        // parallax off.
        group.remove("live_covers");
        group.remove("cover");
        CommunityFragment fragment = Community.open(api, group);
        CommunityParallax parallax = fragment.getPresenter().getParallax();
        Await.until(() -> parallax.getHeaderListener() != null);
        assertTrue(parallax.getHeaderListener() instanceof CommunityParallax.SlidingHeaderListener);
        assertFalse(parallax.isParallaxEnabled());
        View content = parallax.getContentView();
        // The content's top margin settles at the toolbar's bottom, so the list starts below a
        // toolbar whose background is fully opaque.
        Await.until(() -> ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).topMargin == parallax.getToolbar().getBottom());
        assertEquals(255, parallax.getToolbar().getBackground().getAlpha());

        // applyAlpha sets the shared alpha of the toolbar background and title.
        parallax.applyAlpha(0.5f);
        assertEquals(0.5f, parallax.getToolbarBackgroundAndTitleAlpha(), 0.01f);
    }
}
