/*
 * Robolectric tests that open a custom newsfeed screen inside MainActivity and check what it shows
 * and does against answers registered on the api rule. open builds the screen for source post -5,
 * waits for its rows, and returns the activity through a one-slot array because the method already
 * returns the list. The tests click rows and thumbs and read the intents that Robolectric records
 * as started. The refresh test also compares the page cached in NewsfeedController.INSTANCE for
 * owner -5 before and after, then publishes through PostingFragment into that page. The discover
 * tests count newsfeed.getDiscover calls to check that paging follows next_from.
 */
package com.vk.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.api.base.ApiStandIn;
import com.vk.dto.newsfeed.entries.NewsEntry;
import com.vk.dto.newsfeed.entries.Post;
import com.vk.newsfeed.controllers.NewsfeedController;
import com.vk.navigation.Navigator;
import com.vk.newsfeed.posting.PostingFragment;
import com.vk.newsfeed.views.poster.PosterEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.Shadows;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NewsfeedCustomFragmentTest {
    /**
     * JUnit applies only public rule fields. Each test registers its answers before opening a
     * screen, because the screen sends its request during setup.
     */
    @Rule
    public ApiStandIn api = new ApiStandIn();

    /**
     * Format template whose two %d fill the photo id and the file name. For example,
     * String.format(PHOTO, 8, 8) gives photo 8 with a single 130x130 size that points at 8.jpg.
     */
    private static final String PHOTO = "{\"type\":\"photo\",\"photo\":{\"id\":%d,\"sizes\":[{\"url\":\"http://127.0.0.1:9/%d.jpg\",\"width\":130,\"height\":130}]}}";
    /**
     * One post from source -5 with two comments; the second comment carries two photos and then a
     * doc. The answer also carries one profile for from_id 2, one group for id 5, and one
     * subscription with count 5 and has_more set, which the first test expects to see as "5+".
     */
    private static final String FEED = "{\"response\":{\"items\":[{\"type\":\"post\",\"source_id\":-5,\"post_id\":1,\"text\":\"Meetup\","
            + "\"activity\":{\"type\":\"comments\",\"comments\":[{\"id\":1,\"from_id\":2,\"text\":\"In\"},"
            + "{\"id\":2,\"from_id\":2,\"text\":\"Pics\",\"attachments\":[" + String.format(PHOTO, 7, 7) + "," + String.format(PHOTO, 8, 8)
            + ",{\"type\":\"doc\",\"doc\":{\"title\":\"Plan\",\"url\":\"http://127.0.0.1:9/d.pdf\"}}]}]}}],"
            + "\"profiles\":[{\"id\":2,\"first_name\":\"Anna\",\"last_name\":\"Lind\"}],\"groups\":[{\"id\":5,\"name\":\"Club\"}],"
            + "\"subscriptions\":[{\"owner_id\":-5,\"subtitle\":\"Trips\",\"count\":5,\"has_more\":true}]}}";

    /**
     * The caller reads the activity from holder[0] after the call, so the array works as an out
     * parameter.
     */
    private static RecyclerView open(Activity[] holder) {
        Activity activity = Robolectric.buildActivity(MainActivity.class,
                new NewsfeedCustomFragment.Builder("recommended").setSourcePost(-5, 1, 0, null).getIntent(
                        org.robolectric.RuntimeEnvironment.getApplication())).setup().get();
        holder[0] = activity;
        RecyclerView list = activity.findViewById(R.id.entries_list);
        // The wait ends only when exactly four rows are attached. The first test reads them as the
        // counter at 0, the first comment at 2 and the comment with photos at 3.
        Await.until(() -> list.getChildCount() == 4);
        return list;
    }

    @Test
    public void feedShowsTheCounterThePostAndItsCommentsTheOneWithTwoPhotosWithBothThumbs() throws Exception {
        api.answer("newsfeed.get", FEED);
        Activity[] activity = new Activity[1];
        RecyclerView list = open(activity);
        // The last request is newsfeed.get, and its source_ids carries the owner given to
        // setSourcePost.
        assertEquals("-5", api.lastCall().params.get("source_ids"));
        View counter = list.getChildAt(0);
        assertEquals("5+", ((TextView) counter.findViewById(R.id.subscription_counter)).getText().toString());
        assertEquals("In", ((TextView) list.getChildAt(2).findViewById(R.id.inline_comment_text)).getText().toString());
        View big = list.getChildAt(3);
        // The author name is joined from the profiles list by from_id 2.
        assertEquals("Anna Lind", ((TextView) big.findViewById(R.id.inline_comment_name)).getText().toString());
        assertEquals(View.VISIBLE, big.findViewById(R.id.inline_comment_second_thumb).getVisibility());

        // The second thumb opens the second photo, the last of the photos, not the document after them.
        ResolveInfo browser = new ResolveInfo();
        // Registers a handler for the exact VIEW intent of the second photo, so the package
        // manager shadow can resolve the intent that the click sends.
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Shadows.shadowOf(activity[0].getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:9/8.jpg")), browser);
        big.findViewById(R.id.inline_comment_second_thumb).performClick();
        // getNextStartedActivity removes the oldest recorded intent, so the photo intent has to be
        // taken here, before the counter click records another one.
        assertEquals("http://127.0.0.1:9/8.jpg", Shadows.shadowOf(activity[0]).getNextStartedActivity().getDataString());

        // A tap on a counter, past the double tap guard, opens its owner and hides the counter.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        counter.performClick();
        assertEquals(View.GONE, counter.findViewById(R.id.subscription_counter).getVisibility());
        // Because the photo intent was already removed above, this intent can only come from the
        // counter click.
        assertNotNull(Shadows.shadowOf(activity[0]).getNextStartedActivity());
    }

    @Test
    public void refreshItemLoadsTheFeedAgainAndAPostBeingPublishedComesFirst() throws Exception {
        api.answer("newsfeed.get", FEED);
        Activity[] activity = new Activity[1];
        open(activity);
        // Keeps a reference to the cached page so the wait below can detect by identity that the
        // refresh replaced it.
        Object page = NewsfeedController.INSTANCE.get(-5);
        Toolbar toolbar = activity[0].findViewById(R.id.entries_toolbar);
        // performIdentifierAction returns true only when some handler took the refresh item.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.entries_refresh, 0));
        Await.until(() -> NewsfeedController.INSTANCE.get(-5) != page);

        // The answer has to be in place before the posting screen sends its request.
        api.answer("wall.post", "{\"response\":{\"post_id\":9}}");
        Bundle args = new Bundle();
        args.putInt("owner_id", -5);
        // visible() attaches the window, so the views are laid out and the toolbar menu exists
        // when the test calls find.
        Activity posting = Robolectric.buildActivity(MainActivity.class, new Navigator(PostingFragment.class, args)
                .getIntent(RuntimeEnvironment.getApplication())).setup().visible().get();
        find(posting.getWindow().getDecorView(), PosterEditText.class).setText("Draft");
        // Runs the toolbar item with id 0. Right after this, the test expects a post in the
        // publishing state at the top of the page.
        find(posting.getWindow().getDecorView(), Toolbar.class).getMenu().performIdentifierAction(0, 0);
        // The list is read once and checked again after the request finishes, so the later
        // assertions see changes made to this same list.
        List<NewsEntry> items = NewsfeedController.INSTANCE.get(-5).items;
        assertEquals(Post.Status.PUBLISHING, ((Post) items.get(0)).getStatus());
        assertEquals("Draft", ((Post) items.get(0)).getText());
        Await.until(() -> posting.isFinishing());
        // Picks the first wall.post call and checks that owner_id comes from the fragment
        // arguments.
        assertEquals("-5", api.server.calls.stream().filter(c -> c.method.equals("wall.post")).findFirst().get().params.get("owner_id"));
        assertEquals(9, ((Post) items.get(1)).getPostId());
        assertTrue(((Post) items.get(1)).getStatus().isDone());
        // When publishing has finished, the page holds exactly two entries, with the published
        // post 9 at index 1.
        assertEquals(2, items.size());
    }

    /**
     * Depth-first search in pre-order that can match the root itself and returns the first match,
     * or null. The loop condition checks instanceof again, so a leaf view never enters the loop.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens the discover feed, whose one page (post "A") ends with this rest of the answer. */
    private RecyclerView openDiscover(String next) throws Exception {
        // next is inserted inside the response object after items. An empty string gives a page
        // with no cursor, while ",\"next_from\":\"n2\"" adds a cursor.
        api.answer("newsfeed.getDiscover", "{\"response\":{\"items\":[{\"source_id\":1,\"post_id\":2,\"text\":\"A\"}]" + next + "}}");
        Activity activity = Robolectric.buildActivity(MainActivity.class, new NewsfeedCustomFragment.Builder("discover")
                .getIntent(RuntimeEnvironment.getApplication())).setup().visible().get();
        // The list is returned before any answer is bound, so callers wait on its child count.
        return activity.findViewById(R.id.entries_list);
    }

    @Test
    public void discoverFeedLoadsPageAfterPageAsItsListEnds() throws Exception {
        RecyclerView list = openDiscover(",\"next_from\":\"n2\"");
        // The single page holds one row, so reaching two rows needs a second request.
        Await.until(() -> list.getChildCount() >= 2);
        // Only the first discover call goes without start_from; the later call carries n2 taken
        // from the previous page.
        assertNull(api.server.calls.stream().filter(c -> c.method.equals("newsfeed.getDiscover")).findFirst().get().params.get("start_from"));
        assertEquals("n2", api.lastCall().params.get("start_from"));
        assertEquals("A", ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void discoverFeedLoadsNoMoreAfterAPageWithoutANextOne() throws Exception {
        RecyclerView list = openDiscover("");
        Await.until(() -> list.getChildCount() == 1);
        // The sleep followed by draining the main looper gives any late page request a chance to
        // run, so the count below also covers a delayed request.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getChildCount());
        assertEquals(1, api.server.calls.stream().filter(c -> c.method.equals("newsfeed.getDiscover")).count());
    }
}
