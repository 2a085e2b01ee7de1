package com.dalsaza.lite.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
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
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.data.Analytics;
import com.dalsaza.lite.api.models.VideoOwner;
import com.dalsaza.lite.live.views.addbutton.AddButtonPresenter;
import com.dalsaza.lite.live.views.addbutton.AddButtonView;
import com.dalsaza.lite.live.views.addbutton.AddImgButtonView;
import com.dalsaza.lite.live.views.broadcast.BroadcastPresenter;
import com.dalsaza.lite.live.views.broadcast.BroadcastPresenter$State;
import com.dalsaza.lite.live.views.broadcast.BroadcastView;
import com.dalsaza.lite.live.views.chat.ChatInlineView;
import com.dalsaza.lite.live.views.chat.ChatPresenter;
import com.dalsaza.lite.live.views.chat.comments.Comment;
import com.dalsaza.lite.live.views.donation.DonationPresenterImpl;
import com.dalsaza.lite.live.views.donation.DonationView;
import com.dalsaza.lite.live.views.donation.display.DonationDisplay;
import com.dalsaza.lite.live.views.error.ErrorView;
import com.dalsaza.lite.live.views.gifts.GiftsPresenter;
import com.dalsaza.lite.live.views.gifts.GiftsView;
import com.vk.api.base.ApiStandIn;
import com.vk.core.util.Screen;
import com.vk.dto.common.VideoFile;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LiveOverlaysTest {
    private static final String ERROR = "{\"error\":{\"error_code\":5,\"error_msg\":\"no\"}}";
    @Rule
    public ApiStandIn api = new ApiStandIn();
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    private <V extends View> V shown(V view) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        idle(0);
        return view;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private static VideoOwner owner(boolean subscribed, UserProfile user, Group group) throws Exception {
        VideoFile video = new VideoFile(new JSONObject("{\"owner_id\":5,\"id\":7}"));
        video.ownerSubscribed = subscribed;
        return new VideoOwner(video, user, group);
    }

    private static UserProfile user(int uid) throws Exception {
        return new UserProfile(new JSONObject("{\"id\":" + uid + ",\"first_name\":\"Ann\",\"last_name\":\"Lee\"}"));
    }

    @Test
    public void addButtonSubscribesToTheOwnerThenCrossFadesToTheAddedColours() throws Exception {
        api.answer("friends.add", "{\"response\":1}");
        AddButtonView button = shown(new AddButtonView(activity));
        VideoOwner owner = owner(false, user(5), null);
        new AddButtonPresenter(button, owner);
        button.onStart();
        assertEquals("Subscribe F", button.getText().toString());
        assertEquals(1, ((Spanned) button.getText()).getSpans(0, button.length(), ImageSpan.class).length);
        assertEquals(ContextCompat.getColor(activity, R.color.white), button.getCurrentTextColor());

        button.performClick();
        Await.until(() -> owner.videoFile.ownerSubscribed);
        assertEquals("5", api.lastCall().params.get("user_id"));
        idle(700);
        assertEquals("Subscribed", button.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.blue_700), button.getCurrentTextColor());
        assertEquals(1.0f, button.getAlpha(), 0.01f);
    }

    @Test
    public void addButtonErrorsToastAndKeepTheButtonAddableAndTheOwnVideoHidesIt() throws Exception {
        api.answer("groups.join", ERROR);
        Group group = new Group(new JSONObject("{\"id\":9,\"name\":\"G\"}"));
        AddImgButtonView image = shown(new AddImgButtonView(activity));
        new AddButtonPresenter(image, owner(false, null, group));
        image.onStart();
        image.performClick();
        Await.until(() -> ShadowToast.showedToast("An error occurred. Try again later."));
        assertEquals("9", api.lastCall().params.get("group_id"));
        assertTrue(image.hasOnClickListeners());
        assertEquals(View.VISIBLE, image.getVisibility());

        AddImgButtonView own = shown(new AddImgButtonView(activity));
        new AddButtonPresenter(own, owner(true, user(1), null));
        own.onStart();
        assertEquals(View.GONE, own.getVisibility());
        assertFalse(own.hasOnClickListeners());
        idle(3400);
        assertEquals(0.0f, own.getAlpha(), 0.01f);
    }

    private void answerBroadcast(String url) throws Exception {
        api.answer("execute.getVideoById", "{\"response\":{\"video\":{\"owner_id\":5,\"id\":7},\"owner\":{\"id\":5,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}}}")
                .answer("users.get", "{\"response\":[{\"id\":5,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}")
                .answer("video.getLiveStats", "{\"response\":{\"current\":3,\"total\":10}}")
                .answer("video.stopStreaming", "{\"response\":1}")
                .answer("video.startStreaming", url == null ? ERROR : "{\"response\":{\"url\":\"" + url + "\",\"key\":\"k1\"}}");
    }

    @Test
    public void broadcastGoesLiveAndShowsTheViewersEveryTick() throws Exception {
        answerBroadcast("rtmp://127.0.0.1/live");
        BroadcastView view = shown(new BroadcastView(activity));
        BroadcastPresenter presenter = new BroadcastPresenter(view, 5, 7);
        view.onResume();
        Await.until(() -> presenter.getState() == BroadcastPresenter$State.LIVE);
        TextView stats = (TextView) view.getChildAt(0);
        Await.until(() -> "Viewers: 3/10".equals(stats.getText().toString()));
        assertFalse(view.findViewById(R.id.retry_button).isShown());
        view.onDestroy();
        Await.until(() -> "video.stopStreaming".equals(api.lastCall().method));
    }

    @Test
    public void broadcastErrorsShowTheErrorViewWhoseRetryAndCloseDriveTheBroadcast() throws Exception {
        answerBroadcast(null);
        BroadcastView view = shown(new BroadcastView(activity));
        BroadcastPresenter presenter = new BroadcastPresenter(view, 5, 7);
        view.onResume();
        Await.until(() -> presenter.getState() == BroadcastPresenter$State.MODEL_ERROR);
        View retry = view.findViewById(R.id.retry_button);
        assertTrue(retry.isShown());

        answerBroadcast("http://127.0.0.1/live");
        retry.performClick();
        Await.until(() -> presenter.getState() == BroadcastPresenter$State.LIVE_ERROR);
        assertTrue(retry.isShown());

        view.findViewById(R.id.close_button).performClick();
        assertEquals(BroadcastPresenter$State.END_SCREEN, presenter.getState());
        assertFalse(retry.isShown());
        Await.until(() -> "video.stopStreaming".equals(api.lastCall().method));
        assertEquals("7", api.lastCall().params.get("video_id"));
    }

    @Test
    public void chatLoadsPagesOfCommentsAndSlidesThemIn() throws Exception {
        api.answer("video.getComments", "{\"response\":{\"count\":2,\"items\":[{\"from_id\":1,\"text\":\"Hello\"},"
                + "{\"from_id\":2,\"text\":\"Hi\"}],\"profiles\":[{\"id\":1,\"first_name\":\"Ann\",\"last_name\":\"Lee\"},"
                + "{\"id\":2,\"first_name\":\"Bob\",\"last_name\":\"Ray\"}]}}");
        ChatInlineView chat = shown(new ChatInlineView(activity));
        new ChatPresenter(chat, 5, 7);
        chat.onResume();
        Await.until(() -> ShadowToast.showedToast("New comments loaded"));
        assertEquals("0", api.lastCall().params.get("offset"));
        Await.until(() -> chat.getChildCount() == 2);
        idle(600);
        Comment comment = (Comment) chat.getChildAt(1);
        assertEquals("Bob Ray Hi", comment.getText().toString());
        assertEquals(1.0f, comment.getAlpha(), 0.01f);
        assertEquals(0.35f, chat.getChildAt(0).getAlpha(), 0.01f);

        api.answer("video.getComments", ERROR);
        chat.onResume();
        Await.until(() -> ShadowToast.showedToast("Could not load the comments"));
        assertEquals("20", api.lastCall().params.get("offset"));
        chat.onDestroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void giftsSheetShowsRowsBalanceAndSendsTheSelectedGift() throws Exception {
        api.answer("gifts.getCatalog", "{\"response\":{\"count\":2,\"items\":[{\"id\":1,\"title\":\"Rose\",\"price\":5},{\"id\":2,\"title\":\"Cake\",\"price\":1}]}}")
                .answer("account.getBalance", "{\"response\":{\"votes\":25}}")
                .answer("gifts.send", "{\"response\":{\"success\":1}}");
        GiftsView gifts = new GiftsView(activity);
        new GiftsPresenter(gifts, 5, 7);
        shown(gifts);
        RecyclerView recycler = gifts.findViewById(R.id.gifts_recycler);
        Await.until(() -> recycler.getChildCount() == 2);
        assertEquals(Screen.dp(2 * 118 + 48 + 56 + 7), gifts.getHeight());
        assertTrue(gifts.isHidden());
        assertFalse(gifts.onBackPressed());

        gifts.onShow();
        assertFalse(gifts.isHidden());
        TextView balance = gifts.findViewById(R.id.gifts_balance);
        Await.until(() -> "Balance: 25 votes".equals(balance.getText().toString()));
        assertEquals("Cake\n1 vote", ((TextView) recycler.getChildAt(1)).getText().toString());

        View bar = gifts.findViewById(R.id.gifts_send_bar);
        recycler.getChildAt(0).performClick();
        assertEquals(ContextCompat.getColor(activity, R.color.black), ((ColorDrawable) bar.getBackground()).getColor());
        bar.performClick();
        Await.until(gifts::isHidden);
        assertEquals("1", api.lastCall().params.get("gift_id"));
        assertEquals(ContextCompat.getColor(activity, R.color.live_gifts_bar), ((ColorDrawable) bar.getBackground()).getColor());

        gifts.onShow();
        assertTrue(gifts.onBackPressed());
        assertTrue(gifts.isHidden());

        api.answer("stats.trackEvents", "{\"response\":1}");
        Analytics.flush();
        Await.until(() -> api.server.calls.stream().anyMatch(c -> c.method.equals("stats.trackEvents")
                && c.params.get("events").contains("\"e\":\"live_gifts_show\",\"video\":\"5_7\"")));
    }

    @Test
    public void errorViewRetriesUntilDestroyed() {
        ErrorView error = shown(new ErrorView(activity));
        int[] retries = new int[1];
        error.setError("Failed", "Again", () -> retries[0]++);
        View retry = error.findViewById(R.id.live_error_retry);
        assertEquals("Again", ((TextView) retry).getText().toString());
        retry.performClick();
        assertEquals(1, retries[0]);
        error.onDestroy();
        retry.performClick();
        assertEquals(1, retries[0]);
        error.setError("Failed", "Again", null);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals("Failed", ((TextView) error.findViewById(R.id.live_error_message)).getText().toString());
    }

    @Test
    public void donationDisplaysDonateTheirAmountAndLeaveWhenTheirAnimationEnds() throws Exception {
        api.answer("video.getDonationOptions", "{\"response\":{\"count\":2,\"items\":[{\"amount\":50},{\"amount\":100}]}}")
                .answer("video.donate", "{\"response\":1}");
        DonationView donations = shown(new DonationView(activity));
        new DonationPresenterImpl(donations, 5, 7);
        donations.onResume();
        Await.until(() -> donations.getChildCount() == 2);
        DonationDisplay second = (DonationDisplay) donations.getChildAt(1);
        assertEquals("Donate 100", second.getText().toString());
        second.performClick();
        Await.until(() -> ShadowToast.showedToast("Thank you for your donation"));
        assertEquals("100", api.lastCall().params.get("amount"));
        idle(400);
        assertEquals(0, donations.getChildCount());
    }
}
