/*
 * Drives LinkProcessor.openLink end to end against canned API answers and checks what it reports
 * to the callback and which screen or intent it starts. The api rule serves a JSON answer per
 * method name and records the parameters of the last request. Links that need the API finish
 * asynchronously, so waitForAnswer pumps the main looper until the shared callback has written
 * into heard. A test that opens a second link clears heard first, because waitForAnswer stops as
 * soon as heard is non-empty.
 */
package com.vk.common.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.fragments.c.BoardTopicViewFragment;
import com.vk.api.base.ApiStandIn;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.e.VkLinksBridge;
import com.vk.voip.VoipViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LinkProcessorTest {
    /**
     * Each answer registered here is served for that API method; lastCall() exposes the parameters
     * of the latest request.
     */
    @Rule
    public ApiStandIn api = new ApiStandIn();

    /**
     * Collects what the callback reports; its becoming non-empty is what ends waitForAnswer.
     */
    private final StringBuilder heard = new StringBuilder();
    private final OpenCallback callback = new OpenCallback() {
        public void onSuccess() {
            heard.append("success");
        }

        public void onError(Throwable t) {
            // Casts every error to VKApiExecutionException and records its code, so this callback
            // fits only tests where the failure is an API error.
            heard.append("error ").append(((VKApiExecutionException) t).getCode());
        }

        public void onFailure() {
            heard.append("failure");
        }
    };

    private void waitForAnswer() throws InterruptedException {
        // Polls for up to about 5 s (500 rounds of 10 ms), idling the main looper each round so
        // results posted to it are delivered; on timeout it returns silently and leaves the
        // assertions to fail.
        for (int i = 0; i < 500 && heard.length() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void topicLinkOpensTheTopicScreenAtThePost() throws Exception {
        // One closed topic with 12 comments; these fields are expected to reach the fragment
        // arguments.
        api.answer("board.getTopics", "{\"response\":{\"items\":[{\"id\":7,\"title\":\"Rules\",\"comments\":12,\"is_closed\":1}]}}");
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        // The link names group 5, topic 7 and post 40: group 5 is sent as the group_id request
        // parameter, and 7, 5 and 40 become the id, group_id and offset arguments.
        LinkProcessor.openLink(activity, "https://vk.com/topic-5_7?post=40", null, callback);
        waitForAnswer();
        assertEquals("success", heard.toString());
        assertEquals("5", api.lastCall().params.get("group_id"));
        // The topic screen is started as MainActivity with the fragment class in EXTRA_FRAGMENT
        // and its arguments in EXTRA_ARGS.
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BoardTopicViewFragment.class.getName(), opened.getStringExtra(MainActivity.EXTRA_FRAGMENT));
        Bundle args = opened.getBundleExtra(MainActivity.EXTRA_ARGS);
        assertEquals(7, args.getInt("id"));
        assertEquals(5, args.getInt("group_id"));
        assertEquals(40, args.getInt("offset"));
        assertEquals(12, args.getInt("comments_count"));
        // The response's is_closed of 1 arrives as true.
        assertTrue(args.getBoolean("is_closed"));
    }

    @Test
    public void apiErrorReachesTheCallback() throws Exception {
        // No answer is registered for board.getTopics here, and the callback is expected to
        // receive an API error with code 3.
        LinkProcessor.openLink(Robolectric.setupActivity(MainActivity.class), "https://vk.com/topic-5_7", null, callback);
        waitForAnswer();
        assertEquals("error 3", heard.toString());
    }

    @Test
    public void articleLinkOpensTheFirstArticlesReadingAddressAndNoArticleIsAnError() throws Exception {
        api.answer("articles.getByLink", "{\"response\":{\"count\":1,\"items\":[{\"title\":\"Rules\",\"view_url\":\"https://vk.com/@club-rules?reader=1\"}]}}");
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        // Registers a handler for the reading address so the view intent started for it resolves.
        addBrowser(activity, "https://vk.com/@club-rules?reader=1");
        LinkProcessor.openLink(activity, "https://vk.com/@club-rules", null, callback);
        waitForAnswer();
        assertEquals("success", heard.toString());
        // The whole link is sent as the links parameter.
        assertEquals("https://vk.com/@club-rules", api.lastCall().params.get("links"));
        assertEquals("https://vk.com/@club-rules?reader=1", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());

        // An empty items list makes openLink report an IndexOutOfBoundsException rather than an
        // API error.
        api.answer("articles.getByLink", "{\"response\":{\"count\":0,\"items\":[]}}");
        heard.setLength(0);
        // A separate callback is used because the shared one casts errors to
        // VKApiExecutionException; the one-element array hands the error back out of the anonymous
        // class.
        Throwable[] error = new Throwable[1];
        LinkProcessor.openLink(activity, "https://vk.com/@club-rules", null, new OpenCallback() {
            public void onSuccess() {
            }

            public void onError(Throwable t) {
                error[0] = t;
                heard.append("error");
            }

            public void onFailure() {
            }
        });
        waitForAnswer();
        assertTrue(error[0] instanceof IndexOutOfBoundsException);
    }

    @Test
    public void callLinkCallsTheLoadedUserAndAnUnknownOneFails() throws Exception {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        api.answer("users.get", "{\"response\":[]}");
        // The user id 42 comes from the link path and video=1 asks for video; an empty users.get
        // answer means there is no user, which is reported as failure with no call started.
        LinkProcessor.openLink(activity, "https://vk.com/call42?video=1", null, callback);
        waitForAnswer();
        assertEquals("failure", heard.toString());
        assertEquals(VoipViewModel.State.Idle, VoipViewModel.INSTANCE.getState());

        api.answer("users.get", "{\"response\":[{\"id\":42,\"first_name\":\"Anna\",\"last_name\":\"Li\"}]}");
        heard.setLength(0);
        LinkProcessor.openLink(activity, "https://vk.com/call42?video=1", null, callback);
        waitForAnswer();
        assertEquals("success", heard.toString());
        // With the user loaded, the call view model moves to CallingPeer with that user as peer,
        // first and last names joined by a space, and video on.
        assertEquals("42", api.lastCall().params.get("user_ids"));
        assertEquals(VoipViewModel.State.CallingPeer, VoipViewModel.INSTANCE.getState());
        assertEquals("Anna Li", VoipViewModel.INSTANCE.getPeer().fullName);
        assertTrue(VoipViewModel.INSTANCE.isVideo());
    }

    /**
     * Makes the package manager resolve ACTION_VIEW for exactly this address to a fake browser
     * activity, so starting the view intent succeeds.
     */
    private static void addBrowser(Activity activity, String url) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }

    @Test
    public void otherLinksGoToTheBrowserThroughTheBridge() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        // A link openLink does not handle is reported as failure synchronously, without waiting.
        LinkProcessor.openLink(activity, "https://example.org/a", null, callback);
        assertEquals("failure", heard.toString());
        addBrowser(activity, "https://example.org/a");
        // Once a browser is registered the bridge handles such a link and returns true; the
        // referrer built from "tc" makes the started intent carry "tc" as its track_code extra.
        assertTrue(VkLinksBridge.INSTANCE.handleLink(activity, Uri.parse("https://example.org/a"), false, null, LinkProcessor.referrer("tc"), null, null, null));
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("tc", opened.getStringExtra("track_code"));
    }
}
