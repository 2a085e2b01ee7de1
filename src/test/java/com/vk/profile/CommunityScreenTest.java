package com.vk.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.api.ExtendedCommunityProfile;
import com.dalsaza.lite.auth.VKAccountManager;
import com.vk.api.base.ApiStandIn;
import com.vk.profile.presenter.CommunityPresenter;
import com.vk.profile.ui.BaseProfileFragment;
import com.vk.profile.ui.community.CommunityFragment;
import com.vk.profile.ui.community.CommunityParallax;
import com.vk.profile.ui.header.CommunityHeaderView;
import com.vk.profile.ui.header.CoverCommunityHeaderView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommunityScreenTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    @After
    public void resetHeaderType() {
        BaseProfileFragment.Companion.setHeaderType(0);
    }

    static List<String> buttons(CommunityHeaderView header) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < header.getBtnWrap().getChildCount(); i++) {
            titles.add(((TextView) header.getBtnWrap().getChildAt(i)).getText().toString());
        }
        return titles;
    }

    @Test
    public void profileBuilderOpensTheCommunityWithCoverHeaderCountersOverviewAndJoin() throws Exception {
        CommunityFragment fragment = Community.open(api, Community.sample());
        CommunityHeaderView header = fragment.getHeaderView();
        assertTrue(header instanceof CoverCommunityHeaderView);
        assertEquals("5", api.lastCall().params.get("group_id"));
        assertTrue(header.getProfileName().getText().toString().startsWith("Lite Developers"));
        assertEquals("News and releases of the app", header.getSecondaryLabel().getText().toString());
        assertEquals(List.of("Message", "Website", "Join"), buttons(header));
        CommunityParallax parallax = fragment.getPresenter().getParallax();
        assertTrue(parallax.getHeaderListener() instanceof CommunityParallax.FadingHeaderListener);
        assertEquals(6, ((RecyclerView) parallax.getContentView()).getAdapter().getItemCount());

        header.getBtnWrap().getChildAt(2).performClick();
        Await.until(() -> api.server.calls.stream().anyMatch(c -> c.method.equals("groups.join") && "5".equals(c.params.get("group_id"))));
    }

    @Test
    public void headerKindAndButtonsFollowTheCommunity() throws Exception {
        JSONObject group = Community.sample();
        group.remove("live_covers");
        CommunityFragment fragment = Community.open(api, group);
        CommunityPresenter presenter = fragment.getPresenter();
        CommunityHeaderView plain = fragment.getHeaderView();
        assertTrue(plain instanceof CommunityHeaderView.PlainCommunityHeaderView);
        assertTrue(plain.getHasParallax());
        assertEquals(View.VISIBLE, plain.getScrim1().getVisibility());

        // A member gets the options menu, a secondary button.
        CommunityHeaderView header = CommunityHeaderView.Companion.create(fragment.getContext(), presenter);
        group.remove("action_button");
        header.bindActionButtons(new ExtendedCommunityProfile(group.put("member_status", 1).put("can_message", 0)));
        assertEquals(List.of("You are a member \u25BE"), buttons(header));
        assertEquals("options", header.getBtnWrap().getChildAt(0).getTag());
        // Pages are followed; a private group takes only those it invited; a finished event takes no one.
        header.bindActionButtons(new ExtendedCommunityProfile(group.put("member_status", 0).put("type", "page")));
        assertEquals(List.of("Follow"), buttons(header));
        header.bindActionButtons(new ExtendedCommunityProfile(group.put("type", "group").put("is_closed", 2)));
        assertEquals(List.of(), buttons(header));
        header.bindActionButtons(new ExtendedCommunityProfile(group.put("member_status", 5)));
        assertEquals(List.of("Follow"), buttons(header));
        header.bindActionButtons(new ExtendedCommunityProfile(group.put("type", "event").put("is_closed", 0).put("finish_date", 1000)));
        assertEquals(List.of(), buttons(header));
        // No buttons for a banned community or a signed-out user.
        header.bindActionButtons(new ExtendedCommunityProfile(group.put("ban_info", new JSONObject())));
        assertEquals(View.GONE, header.getBtnWrap().getVisibility());
        group.remove("ban_info");
        header.bindActionButtons(new ExtendedCommunityProfile(group));
        assertEquals(View.VISIBLE, header.getBtnWrap().getVisibility());
        VKAccountManager.setCurrent(0, null);
        header.bindActionButtons(new ExtendedCommunityProfile(group));
        assertEquals(View.GONE, header.getBtnWrap().getVisibility());

        BaseProfileFragment.Companion.setHeaderType(1);
        assertTrue(CommunityHeaderView.Companion.create(fragment.getContext(), presenter).getWide());
    }

    @Test
    public void parallaxFadesTheToolbarOrKeepsTheContentBelowIt() throws Exception {
        JSONObject group = Community.sample();
        group.remove("live_covers");
        group.remove("cover");
        CommunityFragment fragment = Community.open(api, group);
        CommunityParallax parallax = fragment.getPresenter().getParallax();
        assertTrue(parallax.getHeaderListener() instanceof CommunityParallax.SlidingHeaderListener);
        assertFalse(parallax.isParallaxEnabled());
        View content = parallax.getContentView();
        Await.until(() -> ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).topMargin == parallax.getToolbar().getBottom());
        assertEquals(255, parallax.getToolbar().getBackground().getAlpha());

        parallax.applyAlpha(0.5f);
        assertEquals(0.5f, parallax.getToolbarBackgroundAndTitleAlpha(), 0.01f);
    }
}
