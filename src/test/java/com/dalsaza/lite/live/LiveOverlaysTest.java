/*
 * Robolectric tests of the live video screen's overlays: the add buttons, error view, broadcast
 * view, inline chat, gifts sheet and donation amounts. open launches LiveFragment in MainActivity
 * through Navigator and keeps the ActivityController in screen, so tests can later pause, resume
 * or destroy the activity. find locates an overlay by its class in the view tree. Answers are set
 * before open or before the click that needs them. params waits for a method to be called and
 * returns its last parameters, and idle advances the main looper's clock so animations run.
 */
package com.dalsaza.lite.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.data.Analytics;
import com.dalsaza.lite.live.views.addbutton.AddButtonView;
import com.dalsaza.lite.live.views.addbutton.AddImgButtonView;
import com.dalsaza.lite.live.views.broadcast.BroadcastPresenter;
import com.dalsaza.lite.live.views.broadcast.BroadcastPresenter.State;
import com.dalsaza.lite.live.views.broadcast.BroadcastView;
import com.dalsaza.lite.live.views.chat.ChatInlineView;
import com.dalsaza.lite.live.views.chat.comments.Comment;
import com.dalsaza.lite.live.views.donation.DonationView;
import com.dalsaza.lite.live.views.error.ErrorView;
import com.dalsaza.lite.live.views.gifts.GiftsView;
import com.vk.api.base.ApiStandIn;
import com.vk.core.util.Screen;
import com.vk.navigation.Navigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LiveOverlaysTest {
    /**
     * A generic API error answer, reused to make any method fail.
     */
    private static final String ERROR = "{\"error\":{\"error_code\":5,\"error_msg\":\"no\"}}";
    @Rule
    public ApiStandIn api = new ApiStandIn();
    /**
     * Controller of the activity from the last open, used to drive pause, resume and destroy.
     */
    private ActivityController<MainActivity> screen;

    /** Opens the live screen of video 7 of this owner, as the app's navigator does (the viewer is user 1). */
    private View open(int ownerId) {
        Bundle args = new Bundle();
        args.putInt("owner_id", ownerId);
        args.putInt("video_id", 7);
        // Navigator builds the same intent the app uses to open LiveFragment with these arguments.
        Intent intent = new Navigator(LiveFragment.class, args).getIntent(RuntimeEnvironment.getApplication());
        screen = Robolectric.buildActivity(MainActivity.class, intent).setup().visible();
        return screen.get().findViewById(android.R.id.content);
    }

    /**
     * Depth-first search returning the first view, root included, that is an instance of type, or
     * null; the loop condition stops at views that are not ViewGroups.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs everything due by then, such as
        // animation frames and delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** The parameters of the last call of this method. */
    private Map<String, String> params(String method) {
        Await.until(() -> api.server.calls.stream().anyMatch(c -> c.method.equals(method)));
        // reduce keeps the last matching call, so after several calls of the method the newest
        // parameters are returned.
        return api.server.calls.stream().filter(c -> c.method.equals(method)).reduce((a, b) -> b).get().params;
    }

    private void answerOwner(String owner) throws Exception {
        // Always answers video 7 of owner 5 with the given owner JSON; a user object carries first
        // and last names, a group object a name.
        api.answer("execute.getVideoById", "{\"response\":{\"video\":{\"owner_id\":5,\"id\":7},\"owner\":" + owner + "}}");
    }

    @Test
    public void addButtonSubscribesToTheOwnerThenCrossFadesToTheAddedColours() throws Exception {
        answerOwner("{\"id\":5,\"first_name\":\"Ben\",\"last_name\":\"Ray\"}");
        api.answer("friends.add", "{\"response\":1}");
        View root = open(5);
        Await.until(() -> find(root, AddButtonView.class) != null);
        AddButtonView button = find(root, AddButtonView.class);
        assertEquals("Subscribe F", button.getText().toString());
        // Before subscribing, the label holds one ImageSpan and its text is white.
        assertEquals(1, ((Spanned) button.getText()).getSpans(0, button.length(), ImageSpan.class).length);
        assertEquals(ContextCompat.getColor(button.getContext(), R.color.white), button.getCurrentTextColor());

        // The click calls friends.add with the owner's user id, 5.
        button.performClick();
        assertEquals("5", params("friends.add").get("user_id"));
        // Each poll moves the clock 100 ms so the label change can run; the extra 400 ms
        // afterwards lets the cross-fade end at blue_700 text and full alpha.
        Await.until(() -> {
            idle(100);
            return "Subscribed".equals(button.getText().toString());
        });
        idle(400);
        assertEquals("Subscribed", button.getText().toString());
        assertEquals(ContextCompat.getColor(button.getContext(), R.color.blue_700), button.getCurrentTextColor());
        assertEquals(1.0f, button.getAlpha(), 0.01f);
    }

    @Test
    public void aFailedLoadShowsTheErrorWhoseRetryLoadsTheOwnerAndAddErrorsToast() throws Exception {
        api.answer("execute.getVideoById", ERROR);
        // A negative owner id opens the screen for a group owner; the first load fails, so the
        // error view shows.
        View root = open(-9);
        Await.until(() -> find(root, ErrorView.class) != null);
        View retry = root.findViewById(R.id.live_error_retry);
        assertEquals("Retry", ((TextView) retry).getText().toString());
        // The retry load gets a group owner with id 9, and joining that group will fail.
        answerOwner("{\"id\":9,\"name\":\"G\"}");
        api.answer("groups.join", ERROR);
        retry.performClick();
        Await.until(() -> find(root, AddImgButtonView.class) != null);
        // Once the retry succeeds, the error view is removed and the image add button takes its
        // place.
        assertEquals(null, find(root, ErrorView.class));
        AddImgButtonView image = find(root, AddImgButtonView.class);
        image.performClick();
        // A failed join shows the generic error toast after sending group_id 9, and the button
        // stays visible and clickable for another try.
        Await.until(() -> ShadowToast.showedToast("An error occurred. Try again later."));
        assertEquals("9", params("groups.join").get("group_id"));
        assertTrue(image.hasOnClickListeners());
        assertEquals(View.VISIBLE, image.getVisibility());
    }

    private void answerBroadcast(String url) throws Exception {
        // Owner user 1 is the viewer, so the screen shows the broadcast view. Live stats report 3
        // current and 10 total viewers. startStreaming returns the given url with key k1, or the
        // error when url is null.
        answerOwner("{\"id\":1,\"first_name\":\"Anna\",\"last_name\":\"Lee\"}");
        api.answer("users.get", "{\"response\":[{\"id\":1,\"first_name\":\"Anna\",\"last_name\":\"Lee\"}]}")
                .answer("video.getLiveStats", "{\"response\":{\"current\":3,\"total\":10}}")
                .answer("video.stopStreaming", "{\"response\":1}")
                .answer("video.startStreaming", url == null ? ERROR : "{\"response\":{\"url\":\"" + url + "\",\"key\":\"k1\"}}");
    }

    @Test
    public void ownBroadcastRecordsGoesLiveAndShowsTheViewersEveryTick() throws Exception {
        answerBroadcast("rtmp://localhost/live");
        BroadcastView view = find(open(1), BroadcastView.class);
        BroadcastPresenter presenter = (BroadcastPresenter) view.getPresenter();
        // With an rtmp url the presenter reaches LIVE, and the stats line shows current/total as
        // Viewers: 3/10.
        Await.until(() -> presenter.getState() == BroadcastPresenter.State.LIVE);
        TextView stats = (TextView) view.getChildAt(0);
        Await.until(() -> "Viewers: 3/10".equals(stats.getText().toString()));
        assertFalse(view.findViewById(R.id.retry_button).isShown());
        // Destroying the activity ends the stream; params waits until stopStreaming has been
        // called.
        screen.pause().stop().destroy();
        params("video.stopStreaming");
    }

    @Test
    public void broadcastErrorsShowTheErrorViewWhoseRetryAndCloseDriveTheBroadcast() throws Exception {
        answerBroadcast(null);
        BroadcastView view = find(open(1), BroadcastView.class);
        BroadcastPresenter presenter = (BroadcastPresenter) view.getPresenter();
        // A failed startStreaming leaves the presenter in MODEL_ERROR with retry shown.
        Await.until(() -> presenter.getState() == BroadcastPresenter.State.MODEL_ERROR);
        View retry = view.findViewById(R.id.retry_button);
        assertTrue(retry.isShown());

        // Retrying with an http url gets only as far as LIVE_ERROR, and retry stays shown.
        answerBroadcast("http://localhost/live");
        retry.performClick();
        Await.until(() -> presenter.getState() == BroadcastPresenter.State.LIVE_ERROR);
        assertTrue(retry.isShown());

        // Close moves to END_SCREEN at once, hides retry and stops streaming video 7.
        view.findViewById(R.id.close_button).performClick();
        assertEquals(BroadcastPresenter.State.END_SCREEN, presenter.getState());
        assertFalse(retry.isShown());
        assertEquals("7", params("video.stopStreaming").get("video_id"));
    }

    @Test
    public void chatNamesUsersAndCommunitiesAndSlidesEachCommentInThenOut() throws Exception {
        // A negative from_id takes the author name from groups by that id and a positive one from
        // profiles; each comment reads author, space, text.
        api.answer("video.getComments", "{\"response\":{\"count\":2,\"items\":[{\"from_id\":1,\"text\":\"Hello\"},"
                + "{\"from_id\":-5,\"text\":\"Hi\"}],\"profiles\":[{\"id\":1,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}],"
                + "\"groups\":[{\"id\":5,\"name\":\"Hikers\"}]}}");
        ChatInlineView chat = find(open(1), ChatInlineView.class);
        Await.until(() -> ShadowToast.showedToast("New comments loaded"));
        assertEquals("0", params("video.getComments").get("offset"));
        Await.until(() -> chat.getChildCount() == 2);
        // After 600 ms of slide-in, the group comment at index 1 is at full alpha while the
        // comment at index 0 is dimmed to 0.35.
        idle(600);
        Comment first = (Comment) chat.getChildAt(1);
        assertEquals("Hikers Hi", first.getText().toString());
        assertEquals(1.0f, first.getAlpha(), 0.01f);
        assertEquals(0.35f, chat.getChildAt(0).getAlpha(), 0.01f);
        // Comments then cycle: the user's Hello takes index 1, and the group comment's slide-out
        // starts with no delay.
        Await.until(() -> "Ann Lee Hello".equals(String.valueOf(((Comment) chat.getChildAt(1)).getText())));
        assertEquals("the slide-out starts at once", 0, first.animate().getStartDelay());

        api.answer("video.getComments", ERROR);
        // Pausing and resuming reloads the comments from offset 20, and the error answer shows the
        // failure toast.
        screen.pause().resume();
        Await.until(() -> ShadowToast.showedToast("Could not load the comments"));
        assertEquals("20", params("video.getComments").get("offset"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void giftsSheetShowsRowsBalanceAndSendsTheSelectedGift() throws Exception {
        api.answer("gifts.getCatalog", "{\"response\":{\"count\":2,\"items\":[{\"id\":1,\"title\":\"Rose\",\"price\":5},{\"id\":2,\"title\":\"Cake\",\"price\":1}]}}")
                .answer("account.getBalance", "{\"response\":{\"votes\":25}}")
                .answer("gifts.send", "{\"response\":{\"success\":1}}");
        View root = open(5);
        GiftsView gifts = find(root, GiftsView.class);
        RecyclerView recycler = gifts.findViewById(R.id.gifts_recycler);
        Await.until(() -> recycler.getChildCount() == 2);
        // The height is two gift rows of 118 dp plus 48, 56 and 7 dp, which is 347 dp.
        assertEquals(Screen.dp(2 * 118 + 48 + 56 + 7), gifts.getHeight());
        assertTrue(gifts.isHidden());
        // While hidden, the sheet does not consume back.
        assertFalse(gifts.onBackPressed());

        root.findViewById(R.id.live_gifts_button).performClick();
        assertFalse(gifts.isHidden());
        TextView balance = gifts.findViewById(R.id.gifts_balance);
        Await.until(() -> "Balance: 25 votes".equals(balance.getText().toString()));
        // Each gift cell reads title, newline, price, and a price of 1 uses the singular vote.
        assertEquals("Cake\n1 vote", ((TextView) recycler.getChildAt(1)).getText().toString());

        View bar = gifts.findViewById(R.id.gifts_send_bar);
        // Selecting a gift turns the send bar black; sending gift 1 hides the sheet and gives the
        // bar back its live_gifts_bar colour.
        recycler.getChildAt(0).performClick();
        assertEquals(ContextCompat.getColor(gifts.getContext(), R.color.black), ((ColorDrawable) bar.getBackground()).getColor());
        bar.performClick();
        Await.until(gifts::isHidden);
        assertEquals("1", params("gifts.send").get("gift_id"));
        assertEquals(ContextCompat.getColor(gifts.getContext(), R.color.live_gifts_bar), ((ColorDrawable) bar.getBackground()).getColor());

        root.findViewById(R.id.live_gifts_button).performClick();
        // While the sheet is shown, the fragment's back handling consumes back and hides it.
        assertTrue(((LiveFragment) screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content)).onBackPressed());
        assertTrue(gifts.isHidden());

        api.answer("stats.trackEvents", "{\"response\":1}");
        // Flushing sends the queued analytics events; opening the sheet logged live_gifts_show
        // with video owner_video, here 5_7.
        Analytics.flush();
        Await.until(() -> api.server.calls.stream().anyMatch(c -> c.method.equals("stats.trackEvents")
                && c.params.get("events").contains("\"e\":\"live_gifts_show\",\"video\":\"5_7\"")));
    }

    @Test
    public void donationAmountsStandApartDonateAndLeaveWhenTheirAnimationEnds() throws Exception {
        api.answer("video.getDonationOptions", "{\"response\":{\"count\":2,\"items\":[{\"amount\":50},{\"amount\":100}]}}")
                .answer("video.donate", "{\"response\":1}");
        DonationView donations = find(open(5), DonationView.class);
        Await.until(() -> donations.getChildCount() == 2);
        TextView first = (TextView) donations.getChildAt(0);
        TextView second = (TextView) donations.getChildAt(1);
        assertEquals("Donate 100", second.getText().toString());
        // The second amount is laid out below the first without overlapping it.
        assertTrue(second.getY() >= first.getY() + first.getHeight());
        second.performClick();
        Await.until(() -> ShadowToast.showedToast("Thank you for your donation"));
        assertEquals("100", params("video.donate").get("amount"));
        // Within 400 ms the leave animation ends and both amount views are removed.
        idle(400);
        assertEquals(0, donations.getChildCount());
    }
}
