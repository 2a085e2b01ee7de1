package com.vk.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.ui.holder.RecyclerHolder;
import com.vk.api.base.ApiStandIn;
import com.vk.dto.profile.Address;
import com.vk.dto.stories.model.StoriesContainer;
import com.vk.imageloader.view.VKLayerImageView;
import com.vk.profile.adapter.items.CommunityHeaderItemOld;
import com.vk.profile.presenter.CommunityPresenter;
import com.vk.profile.ui.community.CommunityFragment;
import com.vk.profile.ui.community.adresses.CommunityAddressesFragment;
import com.vk.profile.ui.header.CommunityHeaderViewOld;
import com.vk.profile.ui.header.ThemedCommunityHeaderView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import me.grishka.appkit.utils.V;

@RunWith(RobolectricTestRunner.class)
public class CommunityItemsTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Test
    public void oldHeaderItemShowsTheThemedCoverHeaderAndItsButtonJoins() throws Exception {
        CommunityFragment fragment = Community.open(api, Community.sample());
        CommunityPresenter presenter = fragment.getPresenter();
        CommunityHeaderItemOld item = new CommunityHeaderItemOld(presenter.getProfile(), presenter, v -> { });
        assertEquals(36, item.getViewType());
        assertSame(presenter.getCoverModel().getVisibilityValidators(), item.getAutoPlay());
        ViewGroup parent = (ViewGroup) fragment.getView();
        RecyclerHolder<CommunityHeaderItemOld> holder = item.createViewHolder(parent);
        parent.addView(holder.itemView);
        holder.bind(item);
        CommunityHeaderViewOld header = ((CommunityHeaderItemOld.ViewHolder) holder).getHeaderView();
        assertTrue(header instanceof ThemedCommunityHeaderView);
        assertTrue(header.getProfileName().getText().toString().startsWith("Lite Developers"));
        assertSame(header.getGroupCover(), presenter.getCoverModel().getPager());
        TextView join = (TextView) header.getBtnWrap().getChildAt(0);
        assertEquals("Join", join.getText().toString());
        join.performClick();
        Await.until(() -> api.server.calls.stream().anyMatch(c -> c.method.equals("groups.join")));
    }

    @Test
    public void overviewRowsCountersAvatarsAndStories() throws Exception {
        CommunityFragment fragment = Community.open(api, Community.sample());
        RecyclerView list = (RecyclerView) fragment.getPresenter().getParallax().getContentView();
        list.scrollToPosition(5);
        Await.until(() -> list.findViewHolderForAdapterPosition(4) != null && list.findViewHolderForAdapterPosition(1) != null);
        // The members row has no action; the address row opens the addresses.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertNull(shadowOf(fragment.getActivity()).getNextStartedActivity());
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(CommunityAddressesFragment.class.getName(), started.getStringExtra(MainActivity.EXTRA_FRAGMENT));
        assertEquals(5, started.getBundleExtra(MainActivity.EXTRA_ARGS).getInt("address_id"));
        Address main = started.getBundleExtra(MainActivity.EXTRA_ARGS).getParcelable("main_address");
        assertEquals("Main office", main.title);

        RecyclerView counters = (RecyclerView) ((ViewGroup) list.findViewHolderForAdapterPosition(1).itemView).getChildAt(0);
        Await.until(() -> counters.getChildCount() == 4);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < 4; i++) cells.add(((TextView) counters.getChildAt(i)).getText().toString());
        assertTrue(cells.contains("12\nphotos"));
        assertEquals(V.a(8f), counters.getLayoutManager().getRightDecorationWidth(counters.getChildAt(0)));
        assertEquals(0, counters.getLayoutManager().getRightDecorationWidth(counters.getChildAt(3)));

        VKLayerImageView stack = ProfileViewsFactory.createAvatarStack(fragment.getContext());
        stack.layout(0, 0, V.a(130f), V.a(88f));
        assertEquals(V.a(130f) - V.a(42f), stack.getLayerBounds(1).left, 0f);
        assertEquals(V.a(88f) - V.a(44f), stack.getLayerBounds(1).bottom, 1f);

        StoriesContainer stories = new StoriesContainer(new Group(new JSONObject("{\"id\":5}")), new ArrayList<>());
        ArrayList<StoriesContainer> containers = new ArrayList<>();
        containers.add(stories);
        fragment.showStories(containers);
        assertSame(stories, fragment.getHeaderView().getCommunityPhoto().getStoryContainer());
        fragment.showStories(new ArrayList<>());
        assertNull(fragment.getHeaderView().getCommunityPhoto().getStoryContainer());
    }
}
