package com.vk.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.api.base.ApiStandIn;
import com.vk.dto.newsfeed.entries.NewsEntry;
import com.vk.dto.newsfeed.entries.Post;
import com.vk.newsfeed.controllers.NewsfeedController;
import com.vk.newsfeed.presenters.DiscoverFeedPresenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsfeedCustomFragmentTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    private static final String PHOTO = "{\"type\":\"photo\",\"photo\":{\"id\":%d,\"sizes\":[{\"url\":\"http://127.0.0.1:9/%d.jpg\",\"width\":130,\"height\":130}]}}";
    private static final String FEED = "{\"response\":{\"items\":[{\"type\":\"post\",\"source_id\":-5,\"post_id\":1,\"text\":\"Meetup\","
            + "\"activity\":{\"type\":\"comments\",\"comments\":[{\"id\":1,\"from_id\":2,\"text\":\"In\"},"
            + "{\"id\":2,\"from_id\":2,\"text\":\"Pics\",\"attachments\":[" + String.format(PHOTO, 7, 7) + "," + String.format(PHOTO, 8, 8)
            + ",{\"type\":\"doc\",\"doc\":{\"title\":\"Plan\",\"url\":\"http://127.0.0.1:9/d.pdf\"}}]}]}}],"
            + "\"profiles\":[{\"id\":2,\"first_name\":\"Anna\",\"last_name\":\"Lind\"}],\"groups\":[{\"id\":5,\"name\":\"Club\"}],"
            + "\"subscriptions\":[{\"owner_id\":-5,\"subtitle\":\"Trips\",\"count\":5,\"has_more\":true}]}}";

    private static RecyclerView open(Activity[] holder) {
        Activity activity = Robolectric.buildActivity(MainActivity.class,
                new NewsfeedCustomFragment.Builder("recommended").setSourcePost(-5, 1, 0, null).getIntent(
                        org.robolectric.RuntimeEnvironment.getApplication())).setup().get();
        holder[0] = activity;
        RecyclerView list = activity.findViewById(R.id.entries_list);
        Await.until(() -> list.getChildCount() == 4);
        return list;
    }

    @Test
    public void feedShowsTheCounterThePostAndItsCommentsTheOneWithTwoPhotosWithBothThumbs() throws Exception {
        api.answer("newsfeed.get", FEED);
        Activity[] activity = new Activity[1];
        RecyclerView list = open(activity);
        assertEquals("-5", api.lastCall().params.get("source_ids"));
        View counter = list.getChildAt(0);
        assertEquals("5+", ((TextView) counter.findViewById(R.id.subscription_counter)).getText().toString());
        assertEquals("In", ((TextView) list.getChildAt(2).findViewById(R.id.inline_comment_text)).getText().toString());
        View big = list.getChildAt(3);
        assertEquals("Anna Lind", ((TextView) big.findViewById(R.id.inline_comment_name)).getText().toString());
        assertEquals(View.VISIBLE, big.findViewById(R.id.inline_comment_second_thumb).getVisibility());

        // The second thumb opens the second photo, the last of the photos, not the document after them.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Shadows.shadowOf(activity[0].getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:9/8.jpg")), browser);
        big.findViewById(R.id.inline_comment_second_thumb).performClick();
        assertEquals("http://127.0.0.1:9/8.jpg", Shadows.shadowOf(activity[0]).getNextStartedActivity().getDataString());

        // A tap on a counter opens its owner and hides the counter.
        Thread.sleep(500);
        counter.performClick();
        assertEquals(View.GONE, counter.findViewById(R.id.subscription_counter).getVisibility());
        assertNotNull(Shadows.shadowOf(activity[0]).getNextStartedActivity());
    }

    @Test
    public void refreshItemLoadsTheFeedAgainAndPostsBeingPublishedComeFirst() throws Exception {
        api.answer("newsfeed.get", FEED);
        Activity[] activity = new Activity[1];
        open(activity);
        int calls = api.server.calls.size();
        Toolbar toolbar = activity[0].findViewById(R.id.entries_toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.entries_refresh, 0));
        Await.until(() -> api.server.calls.size() == calls + 1);

        List<NewsEntry> items = NewsfeedController.INSTANCE.get(-5).items;
        Post publishing = new Post(-5, 2, "Draft", null, Post.Status.PUBLISHING);
        items.add(publishing);
        NewsfeedController.INSTANCE.refresh(-5);
        assertEquals(publishing, items.get(0));
        assertEquals(2, items.size());
    }

    @Test
    public void discoverPresenterLoadsPageAfterPageAndIsDoneLoadingOnEachAnswer() throws Exception {
        api.answer("newsfeed.getDiscover", "{\"response\":{\"items\":[{\"source_id\":1,\"post_id\":2,\"text\":\"A\"}],\"next_from\":\"n2\"}}");
        DiscoverFeedPresenter discover = new DiscoverFeedPresenter();
        discover.loadNext();
        assertTrue(discover.isLoading());
        Await.until(() -> !discover.isLoading());
        assertEquals(1, discover.getItems().size());
        discover.loadNext();
        Await.until(() -> !discover.isLoading());
        assertEquals("n2", api.lastCall().params.get("start_from"));
        assertEquals(2, discover.getItems().size());
    }
}
