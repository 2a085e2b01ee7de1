/*
 * Robolectric tests of the posting screen, opened through Navigator with an optional attachments
 * argument. Views are reached by position under the fragment root: child 0 is the toolbar, 1 the
 * author header, 2 the poster group whose child 1 is the text field, 3 the attachment list and 4
 * the poll opener. One test pages managed communities through groups.get and publishes as one of
 * them; the other checks attachment previews, removal through the overlay and the start of the
 * poll editor. openPosting is shared with PosterTest.
 */
package com.vk.newsfeed.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import com.vk.navigation.Navigator;
import com.vk.newsfeed.views.poster.PosterEditText;
import com.vk.poll.fragments.PollEditorFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PostingPiecesTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    /**
     * Public and static so that PosterTest can open the same screen. A null argument stores null
     * under "attachments".
     */
    public static Activity openPosting(String attachments) {
        Bundle args = new Bundle();
        args.putString("attachments", attachments);
        return Robolectric.buildActivity(MainActivity.class, new Navigator(PostingFragment.class, args)
                .getIntent(RuntimeEnvironment.getApplication())).setup().visible().get();
    }

    /**
     * The first child of the content frame is the fragment's root layout.
     */
    private static ViewGroup root(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Counts every groups.get call so far, so waits can detect a new request.
     */
    private long groupCalls() {
        return api.server.calls.stream().filter(c -> c.method.equals("groups.get")).count();
    }

    /** Taps the header, as a user would, until it names this owner (a tap while a page loads comes back to the user). */
    private static void tapUntil(TextView header, String text) {
        // Await.until runs the lambda again until it returns true. Each poll that fails clicks
        // once more, so a click swallowed while a page loads gets repeated.
        Await.until(() -> {
            if (header.getText().toString().equals(text)) return true;
            header.performClick();
            return false;
        });
    }

    @Test
    public void headerPagesTheManagedCommunitiesAndListsThemAgainWhenPublishingFails() throws Exception {
        api.answer("groups.get", "{\"response\":{\"count\":3,\"items\":[{\"id\":1,\"name\":\"A\"},{\"id\":2,\"name\":\"B\"}]}}");
        Activity activity = openPosting(null);
        Await.until(() -> groupCalls() == 1);
        // The first page starts at offset 0, asks for 20 items and filters by admin.
        assertEquals("0", api.lastCall().params.get("offset"));
        assertEquals("20", api.lastCall().params.get("count"));
        assertEquals("admin", api.lastCall().params.get("filter"));
        TextView header = (TextView) root(activity).getChildAt(1);
        // Before any choice, the header shows the user.
        assertEquals("Post as me", header.getText().toString());
        tapUntil(header, "Post as A");

        // The list counts the user first, so the next page starts after the two groups: the stand-in cuts it to C and D.
        api.answer("groups.get", "{\"response\":{\"count\":4,\"items\":[{\"id\":1,\"name\":\"A\"},{\"id\":2,\"name\":\"B\"},{\"id\":3,\"name\":\"C\"},{\"id\":4,\"name\":\"D\"}]}}");
        tapUntil(header, "Post as C");
        // skip(1) picks the second groups.get call, the one made for the next page.
        assertEquals("2", api.server.calls.stream().filter(c -> c.method.equals("groups.get")).skip(1).findFirst().get().params.get("offset"));

        ((PosterEditText) ((ViewGroup) root(activity).getChildAt(2)).getChildAt(1)).setText("Hello");
        // No wall.post answer is registered in this test, so publishing is expected to fail, and
        // the test waits for the community list to be requested again.
        long before = groupCalls();
        ((Toolbar) root(activity).getChildAt(0)).getMenu().performIdentifierAction(0, 0);
        Await.until(() -> groupCalls() > before);
        // After choosing community C, the post goes to owner -3.
        assertEquals("-3", api.server.calls.stream().filter(c -> c.method.equals("wall.post")).findFirst().get().params.get("owner_id"));
        // The list is loaded again from offset 0 rather than from the next page.
        assertEquals("0", api.lastCall().params.get("offset"));
        // After the failure, the text field is enabled again for editing.
        assertTrue(((ViewGroup) root(activity).getChildAt(2)).getChildAt(1).isEnabled());
    }

    @Test
    public void attachmentPreviewsShowPhotosAndDocumentsTheOverlayRemovesOneAndThePollOpensItsEditor() {
        Activity activity = openPosting("[{\"type\":\"photo\",\"photo\":{\"id\":1}},{\"type\":\"doc\",\"doc\":{\"title\":\"Plan\",\"ext\":\"pdf\"}},"
                + "{\"type\":\"poll\",\"poll\":{\"id\":3,\"owner_id\":1,\"question\":\"Q\"}}]");
        RecyclerView list = (RecyclerView) root(activity).getChildAt(3);
        // The argument has three attachments, but the test expects only two previews, the photo
        // and the doc.
        Await.until(() -> list.getChildCount() == 2);
        assertEquals("Plan (pdf)", ((TextView) list.getChildAt(1).findViewById(R.id.attach_doc_thumb_title)).getText().toString());

        // The first tap shows the overlay, and a tap on the overlay removes that attachment, which
        // leaves one preview.
        list.getChildAt(1).performClick();
        Await.until(() -> findOverlay((ViewGroup) list.getChildAt(1)).getVisibility() == View.VISIBLE);
        findOverlay((ViewGroup) list.getChildAt(1)).performClick();
        Await.until(() -> list.getChildCount() == 1);

        root(activity).getChildAt(4).performClick();
        assertEquals(PollEditorFragment.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra(MainActivity.EXTRA_FRAGMENT));
    }

    /**
     * The overlay is taken to be the last child of the preview frame.
     */
    private static TextView findOverlay(ViewGroup frame) {
        return (TextView) frame.getChildAt(frame.getChildCount() - 1);
    }
}
