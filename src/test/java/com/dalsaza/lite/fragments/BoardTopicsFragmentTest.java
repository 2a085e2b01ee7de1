package com.dalsaza.lite.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.BoardTopic;
import com.dalsaza.lite.data.Groups;
import com.dalsaza.lite.fragments.c.BoardTopicViewFragment;
import com.dalsaza.lite.fragments.c.BoardTopicsFragment;
import com.vk.api.base.ApiStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import java.util.ArrayList;
import com.dalsaza.lite.stubs.ApiServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BoardTopicsFragmentTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();
    private MainActivity activity;
    private BoardTopicsFragment fragment;

    @Before
    public void open() throws Exception {
        for (String method : new String[]{"getTopics", "fixTopic", "unfixTopic", "closeTopic", "deleteTopic"}) {
            api.answer("board." + method, new String(Files.readAllBytes(new File("stubs/data/board." + method + ".json").toPath()), "UTF-8"));
        }
        open("{\"response\":[{\"id\":5,\"name\":\"Lite Developers\",\"is_admin\":0}]}", false);
    }

    /** The topics screen of group 5, whose getById answer says whether the user is its admin. */
    private void open(String group, boolean admin) throws Exception {
        api.answer("groups.getById", group);
        // The navigator builds the intent from a throwaway Activity. The intent is then launched
        // in a visible MainActivity, whose content fragment is the topics screen.
        Intent intent = new BoardTopicsFragment.GroupNavigator(5).getIntent(Robolectric.setupActivity(Activity.class));
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        fragment = (BoardTopicsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Waiting on both conditions ensures the first page has loaded and the admin check has
        // finished before a test starts.
        Await.until(() -> fragment.data.size() == 20 && Groups.isGroupAdmin(5) == admin);
    }

    /**
     * Searches the view tree depth-first and returns the first EditText found, or null if there is
     * none.
     */
    private static EditText find(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private BoardTopic topic(String title) {
        for (BoardTopic topic : fragment.data) if (topic.title.equals(title)) return topic;
        return null;
    }

    /**
     * Scrolls the row into view and idles the looper so a view holder is bound. Without that, the
     * holder lookup can return null.
     */
    private View row(String title) {
        int position = fragment.data.indexOf(topic(title));
        fragment.list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return fragment.list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Long-presses the row and picks a menu item by index. In the tests, 0 deletes, 1 closes, 2
     * toggles fixed and 3 copies the link.
     */
    private void pickMenuItem(String title, int which) {
        row(title).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, which, which);
    }

    /** The list's last page request (the home screen's calls go to the stand-in too). */
    private ApiServer.Call lastTopicsCall() {
        ApiServer.Call last = null;
        // Iterates a copy of the recorded calls and keeps the last board.getTopics call.
        for (ApiServer.Call call : new ArrayList<>(api.server.calls)) if (call.method.equals("board.getTopics")) last = call;
        return last;
    }

    @Test
    public void pagesOfTwentyWithAddItemAndTapOpensTopic() throws Exception {
        assertEquals("20", lastTopicsCall().params.get("count"));
        assertEquals("0", lastTopicsCall().params.get("offset"));
        assertTrue(fragment.toolbar.getMenu().findItem(R.id.action_add).isVisible());
        // Scrolling to the last loaded item requests the next page at offset 20. That page has
        // only 5 topics, bringing the total to 25.
        fragment.list.scrollToPosition(19);
        Await.until(() -> fragment.data.size() == 25);
        assertEquals("20", lastTopicsCall().params.get("offset"));
        // A page shorter than 20 ends paging, so scrolling to the end again makes no third
        // request.
        fragment.list.scrollToPosition(24);
        ShadowLooper.idleMainLooper();
        assertEquals("a short last page asks for no more", 2, api.server.calls.stream().filter(c -> c.method.equals("board.getTopics")).count());

        row("Rules").performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BoardTopicViewFragment.class.getName(), opened.getStringExtra(MainActivity.EXTRA_FRAGMENT));
        assertEquals(7, opened.getBundleExtra(MainActivity.EXTRA_ARGS).getInt("id"));
        assertEquals(5, opened.getBundleExtra(MainActivity.EXTRA_ARGS).getInt("group_id"));
    }

    @Test
    public void unfixingTheNewestTopicPutsItFirstAndFixingMovesToTop() throws Exception {
        pickMenuItem("Rules", 2);
        // Flag bit 2 marks a fixed topic. Unfixing "Rules" (topic 7) places it first, as the
        // newest topic.
        Await.until(() -> (topic("Rules").flags & 2) == 0);
        assertEquals("board.unfixTopic", api.lastCall().method);
        assertEquals("7", api.lastCall().params.get("topic_id"));
        assertEquals(0, fragment.data.indexOf(topic("Rules")));

        pickMenuItem("Feature requests", 2);
        Await.until(() -> fragment.data.indexOf(topic("Feature requests")) == 0);
        assertEquals("board.fixTopic", api.lastCall().method);
        // After "Feature requests" is fixed, toggling "Rules" twice works as follows. Fixing it
        // moves it to index 0. Unfixing it leaves it at index 1, below the topic that is still
        // fixed.
        pickMenuItem("Rules", 2);
        Await.until(() -> fragment.data.indexOf(topic("Rules")) == 0);
        pickMenuItem("Rules", 2);
        Await.until(() -> fragment.data.indexOf(topic("Rules")) == 1);
    }

    @Test
    public void deleteAfterConfirmCloseAndCopyLink() throws Exception {
        pickMenuItem("Meetups", 1);
        // Closing sets flag bit 1 and shows the closed toast.
        Await.until(() -> (topic("Meetups").flags & 1) == 1);
        assertEquals("board.closeTopic", api.lastCall().method);
        assertEquals(activity.getString(R.string.board_topic_closed), ShadowToast.getTextOfLatestToast());

        pickMenuItem("Meetups", 3);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is built from group 5 and topic 10.
        assertEquals("https://vk.com/topic-5_10", clipboard.getText().toString());

        // An access-denied error (code 15) shows the access toast and leaves the topic in the
        // list. The later successful answer removes it.
        api.answer("board.deleteTopic", "{\"error\":{\"error_code\":15,\"error_msg\":\"Access denied\"}}");
        pickMenuItem("Meetups", 0);
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        Await.until(() -> activity.getString(R.string.err_access).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("a refused delete keeps the topic", topic("Meetups") != null);

        api.answer("board.deleteTopic", "{\"response\":1}");
        pickMenuItem("Meetups", 0);
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        Await.until(() -> topic("Meetups") == null);
        assertEquals("10", api.lastCall().params.get("topic_id"));
    }

    @Test
    public void othersTopicsGetTheMenuOnlyWhenTheScreenFindsTheUserAdmin() throws Exception {
        View row = row("Questions and answers");
        // Resets the dialog shadow so a dialog left from earlier cannot satisfy the null check
        // below.
        ShadowDialog.reset();
        assertFalse(row.performLongClick());
        assertNull(ShadowDialog.getLatestDialog());

        // The screen is reopened with a getById answer that makes the user an admin. Another
        // member's topic then gets the full four-item menu.
        open(new String(Files.readAllBytes(new File("stubs/data/groups.getById.json").toPath()), "UTF-8"), true);
        assertTrue(row("Questions and answers").performLongClick());
        assertEquals(4, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
    }

    @Test
    public void addedTopicComesBackAfterTheFixedOnes() {
        fragment.onOptionsItemSelected(fragment.toolbar.getMenu().findItem(R.id.action_add));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText title = find(dialog.getWindow().getDecorView());
        // Pressing OK with a blank title starts no activity.
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertNull("a blank title opens nothing", shadow.getNextStartedActivityForResult());

        fragment.onOptionsItemSelected(fragment.toolbar.getMenu().findItem(R.id.action_add));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        title = find(dialog.getWindow().getDecorView());
        title.setText("Garden day");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // The id -1 marks a topic that does not exist yet. The returned result, with id 40, is
        // inserted at index 1, right after the fixed topic, with createdBy set to 1.
        assertEquals(-1, started.intent.getBundleExtra(MainActivity.EXTRA_ARGS).getInt("id"));
        assertEquals("Garden day", started.intent.getBundleExtra(MainActivity.EXTRA_ARGS).getString("title"));
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("id", 40).putExtra("title", "Garden day"));
        assertEquals("Garden day", fragment.data.get(1).title);
        assertEquals(40, fragment.data.get(1).id);
        assertEquals(1, fragment.data.get(1).createdBy);
    }
}
