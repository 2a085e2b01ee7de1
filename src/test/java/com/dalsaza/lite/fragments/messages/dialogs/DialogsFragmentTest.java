/*
 * Robolectric tests of the dialogs list screen. Each test gives canned JSON answers per API method
 * through the api rule, launches MainActivity and waits with Await until the expected text
 * renders. It then drives menus, clicks and back presses, and checks the shown texts, the started
 * intents, the activity results and the calls recorded by the server. The static helpers build
 * conversation responses and walk view trees; texts, findText and TWO are shared with
 * DialogsTypingTest. Every test sets its answers before launching the screen that needs them.
 */
package com.dalsaza.lite.fragments.messages.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.fragments.friends.FriendsFragment;
import com.dalsaza.lite.fragments.messages.new_chat.NewChatFragment;
import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.api.base.ApiStandIn;
import com.vk.im.engine.commands.dialogs.DialogsGetArgs;
import com.vk.im.engine.commands.dialogs.DialogsGetCmd;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.ui.ImUiPrefs;
import com.vk.im.ui.fragments.ChatFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs under Robolectric so activities, views, menus and toasts work on the JVM; JUnit makes a new
 * instance per test, so each test gets a fresh api rule.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsFragmentTest {
    /**
     * Answers each API method name with the JSON passed to answer and records every call in
     * api.server.calls; a later answer for the same method serves the calls made after it, which
     * cachedDialogsStayWhenTheNetworkFails relies on.
     */
    @Rule
    public ApiStandIn api = new ApiStandIn();

    /**
     * Builds one conversation item with the peer id, the unread count and a last message with the
     * given id from user 2, whose text is msg followed by that id; chat is title:state, and null
     * leaves out chat_settings so the item is a plain user dialog.
     */
    static String dialog(int id, int msgId, int unread, String chat) {
        // The title is the part before the first colon and the state the part after it, so Book
        // club:in gives title Book club and state in; a chat string without a colon throws
        // ArrayIndexOutOfBoundsException.
        String settings = chat == null ? "" : ",\"chat_settings\":{\"title\":\"" + chat.split(":")[0] + "\",\"state\":\"" + chat.split(":")[1] + "\"}";
        return "{\"conversation\":{\"peer\":{\"id\":" + id + "},\"unread_count\":" + unread + settings + "},"
                + "\"last_message\":{\"id\":" + msgId + ",\"from_id\":2,\"text\":\"msg" + msgId + "\"}}";
    }

    /**
     * The count is the number of items, so a call with no items gives an empty list. The single
     * profile is user 2, the sender of every last message, which lets rows show that name.
     */
    static String conversations(String... items) {
        return "{\"response\":{\"count\":" + items.length + ",\"items\":[" + String.join(",", items)
                + "],\"profiles\":[{\"id\":2,\"first_name\":\"Boris\",\"last_name\":\"Kim\"}]}}";
    }

    /**
     * Two dialogs used by most tests: a chat with 2 unread and last message 20, and the user 2
     * dialog with nothing unread and last message 10; the unread count appears in the chat row
     * label Book club  (2).
     */
    static final String TWO = conversations(dialog(2000000001, 20, 2, "Book club:in"), dialog(2, 10, 0, null));

    /**
     * Launches MainActivity the way the app opens screens, with a fragment class name in
     * EXTRA_FRAGMENT and its arguments in EXTRA_ARGS; with no extras the launcher screen opens,
     * which in these tests is the dialogs list.
     */
    private static MainActivity start(Class<?> fragment, Bundle args) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class);
        if (fragment != null) {
            intent.putExtra(MainActivity.EXTRA_FRAGMENT, fragment.getName()).putExtra(MainActivity.EXTRA_ARGS, args);
        }
        // setup drives the activity through its start-up lifecycle and visible attaches its
        // window, so views are laid out and isShown answers as it would on a device.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
    }

    /** Texts of the shown views under root, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // A view that is GONE or INVISIBLE hides its whole subtree, so closed search bars and
        // filtered-out rows add nothing.
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        // Pre-order walk: a view's own text comes before its children's, so the list follows
        // layout order.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Returns the parent of the first TextView whose text equals title, and the tests click that
     * parent as the dialog row; a missing title makes findText return null and this line throw
     * NullPointerException.
     */
    static View row(Activity activity, String title) {
        return (View) findText(activity.findViewById(R.id.container), title).getParent();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text. Unlike texts, it
     * also looks inside hidden views. It returns null when nothing matches.
     */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void launcherShowsTheDialogsWithTheirProfiles() throws Exception {
        api.answer("messages.getConversations", TWO);
        MainActivity activity = start(null, null);
        // The user row shows the sender's name from the profiles part of the response, so its
        // arrival means the list has rendered.
        Await.until(() -> texts(activity.findViewById(R.id.container)).contains("Boris Kim"));
        // The chat row reads the title, two spaces, then the unread count in parentheses.
        assertTrue(texts(activity.findViewById(R.id.container)).contains("Book club  (2)"));
    }

    @Test
    public void cachedDialogsStayWhenTheNetworkFails() throws Exception {
        api.answer("messages.getConversations", TWO);
        // Loads TWO from the network straight through the engine and blocks until done, so both
        // dialogs are cached before the screen opens.
        ImEngineProvider.get().submitBlocking(null, new DialogsGetCmd(new DialogsGetArgs(Weight.MAX, 20, DialogsFilter.MAIN, Source.NETWORK), null));
        // From here on the same method answers with an API error, so the screen's own refresh
        // fails.
        api.answer("messages.getConversations", "{\"error\":{\"error_code\":10,\"error_msg\":\"Server is down\"}}");
        MainActivity activity = start(null, null);
        // The failed refresh shows its error message as a toast while the rows from the cache stay
        // listed.
        Await.until(() -> "Server is down".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(activity.findViewById(R.id.container)).contains("Boris Kim"));
    }

    @Test
    public void emptyListSaysSo() throws Exception {
        api.answer("messages.getConversations", conversations());
        MainActivity activity = start(null, null);
        // An items array with count 0 makes the list show its empty placeholder text.
        Await.until(() -> texts(activity.findViewById(R.id.container)).contains("No messages yet"));
    }

    @Test
    public void unreadFilterIsSavedAndShowsOnlyUnread() throws Exception {
        api.answer("messages.getConversations", TWO);
        MainActivity activity = start(null, null);
        Await.until(() -> texts(activity.findViewById(R.id.container)).contains("Boris Kim"));
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.vkim_dialogs_filter_unread, 0);
        // The choice is stored at once in the ImUiPrefs singleton, which outlives this activity
        // and is what the second launch below reads.
        assertEquals(DialogsFilter.UNREAD, ImUiPrefs.INSTANCE.getDialogsFilter());
        // The user dialog has 0 unread, so it leaves the list while the chat with 2 unread stays.
        Await.until(() -> !texts(activity.findViewById(R.id.container)).contains("Boris Kim"));
        // A fresh activity starts with the saved filter: only the chat shows, and the unread menu
        // item is checked.
        MainActivity again = start(null, null);
        Await.until(() -> texts(again.findViewById(R.id.container)).contains("Book club  (2)"));
        assertFalse(texts(again.findViewById(R.id.container)).contains("Boris Kim"));
        assertTrue("the header shows the saved filter", ((Toolbar) again.findViewById(R.id.toolbar)).getMenu().findItem(R.id.vkim_dialogs_filter_unread).isChecked());
    }

    @Test
    public void backClosesTheSearchFirstThenTheScreen() throws Exception {
        api.answer("messages.getConversations", TWO);
        MainActivity activity = start(null, null);
        Await.until(() -> texts(activity.findViewById(R.id.container)).contains("Boris Kim"));
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.vkim_dialogs_search, 0);
        assertTrue(activity.findViewById(R.id.vkim_search_query).isShown());
        // The first back only closes the search, bringing back the toolbar and the full list
        // without finishing; the second back finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.findViewById(R.id.vkim_search_query).isShown());
        assertTrue("the header shows again", activity.findViewById(R.id.toolbar).isShown());
        assertFalse(activity.isFinishing());
        assertTrue(texts(activity.findViewById(R.id.container)).contains("Boris Kim"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clickOpensTheChat() throws Exception {
        api.answer("messages.getConversations", TWO);
        MainActivity activity = start(null, null);
        Await.until(() -> texts(activity.findViewById(R.id.container)).contains("Boris Kim"));
        // Clicking a row starts a new MainActivity hosting ChatFragment with dialog_id set to the
        // row's peer id, 2 for the user dialog.
        row(activity, "Boris Kim").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatFragment.class.getName(), next.getStringExtra(MainActivity.EXTRA_FRAGMENT));
        assertEquals(2, next.getBundleExtra(MainActivity.EXTRA_ARGS).getInt("dialog_id"));
    }

    @Test
    public void selectionReturnsThePickedDialogButNotAKickedChat() throws Exception {
        // The chat's state is kicked, which the selection screen refuses to return.
        api.answer("messages.getConversations", conversations(dialog(2000000003, 30, 0, "Gone:kicked"), dialog(2, 10, 0, null)));
        Bundle args = new Bundle();
        args.putBoolean("select", true);
        MainActivity activity = start(DialogsSelectionFragment.class, args);
        Await.until(() -> texts(activity.findViewById(R.id.container)).contains("Gone"));
        // Picking the kicked chat only shows a toast and leaves the screen open.
        row(activity, "Gone").performClick();
        assertEquals("This chat is not available", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Picking the user dialog returns RESULT_OK with its peer id as dialog_id and finishes the
        // activity.
        row(activity, "Boris Kim").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("dialog_id", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void actionsPopupLeavesAChat() throws Exception {
        api.answer("messages.getConversations", TWO);
        api.answer("messages.removeChatUser", "{\"response\":1}");
        api.answer("messages.deleteConversation", "{\"response\":{\"last_deleted_id\":20}}");
        MainActivity activity = start(null, null);
        Await.until(() -> texts(activity.findViewById(R.id.container)).contains("Book club  (2)"));
        // A long click opens the actions popup; idling the main looper runs the posted work that
        // shows it.
        row(activity, "Book club  (2)").performLongClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // For a chat, the popup lists exactly these two actions in this order.
        assertEquals(List.of("Clear history", "Leave chat"), texts(popup.getContentView()));
        // Leaving calls removeChatUser and deleteConversation, after which the chat row
        // disappears.
        findText(popup.getContentView(), "Leave chat").performClick();
        Await.until(() -> !texts(activity.findViewById(R.id.container)).contains("Book club  (2)"));
        // The first recorded removeChatUser call passes member_id 1, the id the other tests treat
        // as the signed-in user.
        assertEquals("1", api.server.calls.stream().filter(c -> c.method.equals("messages.removeChatUser")).findFirst().get().params.get("member_id"));
        assertTrue(api.server.calls.stream().anyMatch(c -> c.method.equals("messages.deleteConversation")));
    }

    @Test
    public void pickedUsersOpenAChatOrCreateOne() throws Exception {
        api.answer("messages.getConversations", TWO);
        MainActivity activity = start(null, null);
        // The dialogs fragment sits in android.R.id.content; the test calls its onActivityResult
        // directly rather than finishing a real picker.
        DialogsFragment fragment = (DialogsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.vkim_new_chat, 0);
        // The new chat menu action opens FriendsFragment as a user picker.
        assertEquals("New chat", FriendsFragment.class.getName(), shadowOf(activity).getNextStartedActivity().getStringExtra(MainActivity.EXTRA_FRAGMENT));
        ArrayList<UserProfile> one = new ArrayList<>();
        one.add(new UserProfile());
        one.get(0).uid = 5;
        // One picked user, uid 5, opens that user's chat at once with dialog_id 5.
        fragment.onActivityResult(322, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("result", one));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatFragment.class.getName(), chat.getStringExtra(MainActivity.EXTRA_FRAGMENT));
        assertEquals(5, chat.getBundleExtra(MainActivity.EXTRA_ARGS).getInt("dialog_id"));
        // The same list grows to uids 5 and 6, and with two users NewChatFragment is started
        // instead.
        one.add(new UserProfile());
        one.get(1).uid = 6;
        fragment.onActivityResult(322, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("result", one));
        assertEquals(NewChatFragment.class.getName(), shadowOf(activity).getNextStartedActivity().getStringExtra(MainActivity.EXTRA_FRAGMENT));
        // A canceled result for request 323 reopens the picker with the earlier picks in selected,
        // so its second entry is 6.
        fragment.onActivityResult(323, Activity.RESULT_CANCELED, null);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendsFragment.class.getName(), picker.getStringExtra(MainActivity.EXTRA_FRAGMENT));
        assertEquals(6, picker.getBundleExtra(MainActivity.EXTRA_ARGS).getIntArray("selected")[1]);
    }
}
