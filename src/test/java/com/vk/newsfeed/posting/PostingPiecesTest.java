package com.vk.newsfeed.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.attachments.DocumentAttachment;
import com.dalsaza.lite.attachments.PhotoAttachment;
import com.vk.api.base.ApiStandIn;
import com.vk.dto.photo.Photo;
import com.vk.newsfeed.posting.viewpresenter.attachments.AttachmentsPostingPresenter;
import com.vk.newsfeed.posting.viewpresenter.header.HeaderPostingPresenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PostingPiecesTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Test
    public void headerPagesTheManagedCommunitiesAndListsThemAgainWhenPublishingFails() throws Exception {
        api.answer("groups.get", "{\"response\":{\"count\":3,\"items\":[{\"id\":1,\"name\":\"A\"},{\"id\":2,\"name\":\"B\"}]}}");
        HeaderPostingPresenter header = new HeaderPostingPresenter(new PostingInteractor());
        header.start();
        Await.until(() -> header.getGroups().size() == 2);
        assertEquals("0", api.lastCall().params.get("offset"));
        assertEquals("20", api.lastCall().params.get("count"));
        assertEquals("admin", api.lastCall().params.get("filter"));

        // The list counts the user first, so the next page starts after the two groups.
        assertTrue(header.hasMore());
        // The stand-in cuts the list to the page asked for: the next page holds groups 3 and 4.
        api.answer("groups.get", "{\"response\":{\"count\":4,\"items\":[{\"id\":1,\"name\":\"A\"},{\"id\":2,\"name\":\"B\"},{\"id\":3,\"name\":\"C\"},{\"id\":4,\"name\":\"D\"}]}}");
        header.loadMore();
        Await.until(() -> header.getGroups().size() == 4);
        assertEquals("2", api.lastCall().params.get("offset"));
        assertFalse(header.hasMore());

        api.answer("groups.get", "{\"response\":{\"count\":3,\"items\":[{\"id\":1,\"name\":\"A\"},{\"id\":2,\"name\":\"B\"}]}}");
        PostingPresenter posting = new PostingPresenter();
        posting.setChildPresenter(header);
        posting.publish(1, "Hello", id -> {
            throw new AssertionError("posted");
        });
        Await.until(() -> header.getGroups().size() == 2);
        assertEquals("wall.post", api.server.calls.get(2).method);
        assertEquals("0", api.lastCall().params.get("offset"));
    }

    @Test
    public void attachmentPreviewsShowPhotosAndDocumentsAndTheOverlayRemovesOne() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        AttachmentsPostingPresenter presenter = new AttachmentsPostingPresenter();
        presenter.add(new PhotoAttachment(new Photo()));
        presenter.add(new DocumentAttachment("Plan", "pdf", "http://127.0.0.1:9/d.pdf", null, 1, false));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(presenter.adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getChildCount());
        assertEquals("Plan (pdf)", ((TextView) list.getChildAt(1).findViewById(R.id.attach_doc_thumb_title)).getText().toString());

        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        TextView overlay = findOverlay((ViewGroup) list.getChildAt(1));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, presenter.getAttachments().size());
        assertTrue(presenter.getAttachments().get(0) instanceof PhotoAttachment);
    }

    private static TextView findOverlay(ViewGroup frame) {
        return (TextView) frame.getChildAt(frame.getChildCount() - 1);
    }
}
