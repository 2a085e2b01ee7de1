/*
 * Opens the chat screen on the sample chat read from files under stubs/data, and checks its rows,
 * tappable number and member spans, sticky date, toolbar and error path. The static helpers are
 * shared with other screens' tests. open builds MainActivity from a fragment class name and args,
 * openChat opens dialog 2000000001 and waits for its newest message, and next starts whatever an
 * activity launched last. The @Before only answers conversations and history, so a test that needs
 * more methods answers them itself.
 */
package com.vk.im.ui.fragments;

import static com.dalsaza.lite.fragments.messages.dialogs.DialogsFragmentTest.findText;
import static com.dalsaza.lite.fragments.messages.dialogs.DialogsFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.fragments.messages.a.ChatSettingsFragment;
import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.api.base.ApiStandIn;
import com.vk.im.engine.commands.messages.MsgHistoryGetCmd;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.dialogs.DialogExt;
import com.vk.im.ui.R;
import com.vk.im.ui.b.MemberClickableSpan;
import com.vk.im.ui.formatters.DialogTimeFormatter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The tall screen lets the whole sample history be laid out at once. Native graphics give text
 * layouts real positions for the touch test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatFragmentTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();
    private MainActivity activity;
    private RecyclerView list;

    /** The sample chat of stubs/data. */
    @Before
    public void answers() throws Exception {
        answerSamples(api, "messages.getConversationsById", "messages.getHistory");
    }

    /**
     * Each method is answered with stubs/data/<method>.json read as UTF-8. A missing file throws
     * and fails the test.
     */
    public static void answerSamples(ApiStandIn api, String... methods) throws Exception {
        for (String method : methods) {
            api.answer(method, new String(Files.readAllBytes(Paths.get("stubs/data/" + method + ".json")), "UTF-8"));
        }
    }

    /** Starts the screen that [from] opened last. */
    public static MainActivity next(android.app.Activity from) {
        // getNextStartedActivity removes the intent it returns, so each launch can be followed
        // only once. visible() attaches the window, so the views get laid out.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
    }

    public static MainActivity open(Class<?> fragment, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_FRAGMENT, fragment.getName()).putExtra(MainActivity.EXTRA_ARGS, args);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
    }

    private void openChat() {
        activity = openChat(api);
        list = activity.findViewById(R.id.list);
    }

    /** Opens the sample chat the way a row of the list does, and waits for its messages. */
    public static MainActivity openChat(ApiStandIn api) {
        Bundle args = new Bundle();
        args.putInt("dialog_id", 2000000001);
        MainActivity activity = open(ChatFragment.class, args);
        Await.until(() -> texts(activity.findViewById(R.id.list)).contains("Clara Diaz\nSee you on Friday!"));
        return activity;
    }

    @Test
    public void showsTheHistoryOldestFirstWithItsRowsAndTheBar() {
        openChat();
        List<String> rows = texts(list);
        // The first child is the date row. Its text depends on the formatter and locale, so the
        // test reads it instead of writing it out.
        String day1 = ((TextView) list.getChildAt(0)).getText().toString();
        assertEquals(List.of(day1, "Anna Lee invited Dmitri Orlov", "Boris Kim\nWelcome, Dmitri! Call me at +1 555 0100 if lost."),
                rows.subList(0, 3));
        assertTrue(rows.containsAll(List.of("Book talk #12", "Anna Lee pinned «Meeting on Friday at 7 pm»", "Boris Kim\nThe schedule:", "Clara Diaz",
                "Friday 7 pm, room 4", "150 of 1 000 ₽ collected", "Boris Kim and 1 other sent money", "Send", "Ten novels for winter",
                "Dmitri Orlov left the chat")));
        // The unread separator is third from the end, above the two unread messages.
        assertEquals("the unread line stands above the two unread messages", "Unread messages", rows.get(rows.size() - 3));
        View sender = findText(list, "Clara Diaz");
        // A bottom decoration of 0 means no gap is left below that row.
        assertEquals("a forwarded sender's row sits on its message's text", 0, list.getLayoutManager().getBottomDecorationHeight(sender));
        assertEquals("a service row under a date row reads the service spacing", 0, list.getLayoutManager().getBottomDecorationHeight(list.getChildAt(0)));
        assertEquals("Rules: be kind. Reading list at https://vk.com/@club5-list", ((TextView) activity.findViewById(R.id.content_text)).getText().toString());
        activity.findViewById(R.id.content_hide).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.dialog_bar).getVisibility());
        // This reads straight from the engine's cache, asking for up to 20 messages, and 11 are
        // stored for the dialog.
        assertEquals("the history is cached", 11, ImEngineProvider.get().submitBlocking(null, new MsgHistoryGetCmd(2000000001, 20, Source.CACHE)).getList().size());
    }

    @Test
    public void aNumberOffersCallOrCopyAndAMemberNameOpensTheProfile() {
        openChat();
        TextView text = findText(list, "Boris Kim\nWelcome, Dmitri! Call me at +1 555 0100 if lost.");
        // The tap aims at the first digit of the number. x is that character's horizontal offset
        // plus the padding, and y is 2 px below the top of its line plus the padding.
        int offset = text.getText().toString().indexOf("555");
        Layout layout = text.getLayout();
        float x = layout.getPrimaryHorizontal(offset) + text.getTotalPaddingLeft();
        float y = layout.getLineTop(layout.getLineForOffset(offset)) + 2 + text.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart make a tap on the number, which must open the call or copy
        // dialog.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Call", actions.getListView().getAdapter().getItem(0));
        // Item 1 is Copy, so the clipboard must then hold the number as it is written in the text.
        actions.getListView().performItemClick(null, 1, 1);
        assertEquals("+1 555 0100", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());

        // A browser entry is registered for this exact profile URL so the package manager can
        // resolve it when the span opens it.
        Intent profile = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/id4"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        browser.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(profile, browser);
        TextView invite = findText(list, "Anna Lee invited Dmitri Orlov");
        ((Spanned) invite.getText()).getSpans(0, invite.length(), MemberClickableSpan.class)[0].onClick(invite);
        assertEquals(profile.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }

    @Test
    @Config(qualifiers = "h400dp")
    public void theStickyDateShowsTheDayOfTheRowsUnderIt() {
        openChat();
        TextView label = activity.findViewById(R.id.date);
        list.smoothScrollBy(0, -40);
        Await.until(() -> label.getVisibility() == View.VISIBLE);
        assertEquals(new DialogTimeFormatter(activity).format(1765800000000L), label.getText().toString());
    }

    @Test
    public void theToolbarOpensTheChatSettings() {
        openChat();
        activity.findViewById(R.id.toolbar).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatSettingsFragment.class.getName(), settings.getStringExtra(MainActivity.EXTRA_FRAGMENT));
        // The settings screen receives the whole DialogExt as a parcelable, and its dialog id must
        // be the chat's.
        DialogExt dialog = settings.getBundleExtra(MainActivity.EXTRA_ARGS).getParcelable("dialog_ext");
        assertEquals(2000000001, dialog.getDialog().getId());
    }

    @Test
    public void aHistoryErrorIsTold() throws Exception {
        // Set after the @Before answers, this error is what the history request gets. Its
        // error_msg must appear as a toast.
        api.answer("messages.getHistory", "{\"error\":{\"error_code\":917,\"error_msg\":\"No access to the chat\"}}");
        Bundle args = new Bundle();
        args.putInt("dialog_id", 2000000001);
        activity = open(ChatFragment.class, args);
        Await.until(() -> "No access to the chat".equals(ShadowToast.getTextOfLatestToast()));
    }
}
