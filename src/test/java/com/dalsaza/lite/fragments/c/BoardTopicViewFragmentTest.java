/*
 * Robolectric tests of the board topic screen, opened in MainActivity from intents that Builder
 * makes. The @Before step opens the form for a new topic, whose children are reached by index:
 * title field, text field, submit button and emoji button; create fills and submits it. openTopic
 * relaunches the activity for an existing topic with another Builder and replaces the activity
 * field, so later checks read the newest screen. API replies come from the ApiStandIn rule and are
 * waited for with Await.until.
 */
package com.dalsaza.lite.fragments.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.api.base.ApiStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONArray;
import org.json.JSONObject;

@RunWith(RobolectricTestRunner.class)
public class BoardTopicViewFragmentTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();
    private MainActivity activity;
    /**
     * Root of the new-topic form; tests reach its fields and buttons by child index, so reordering
     * the layout breaks them.
     */
    private LinearLayout form;

    @Before
    public void open() {
        // Builder(-1, 5, ...) opens the new-topic form for group 5, which the create test sees
        // sent as group_id.
        activity = Robolectric.buildActivity(MainActivity.class,
                new Builder(-1, 5, "  ").getIntent(Robolectric.setupActivity(Activity.class))).setup().visible().get();
        form = (LinearLayout) activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    private void create(String title) {
        ((EditText) form.getChildAt(0)).setText(title);
        ((EditText) form.getChildAt(1)).setText("Bring gloves.");
        ((Button) form.getChildAt(2)).performClick();
    }

    @Test
    public void newTopicIsCreatedAndReturnsItsIdAndTitle() throws Exception {
        api.answer("board.addTopic", "{\"response\":40}");
        create("   ");
        Thread.sleep(200);
        assertTrue("a blank title sends nothing", api.server.calls.stream().noneMatch(c -> c.method.equals("board.addTopic")));

        create("Garden day");
        // The screen finishes once board.addTopic answers 40, handing back that id and the typed
        // title as its result.
        Await.until(activity::isFinishing);
        assertEquals("Garden day", api.lastCall().params.get("title"));
        assertEquals("Bring gloves.", api.lastCall().params.get("text"));
        assertEquals("5", api.lastCall().params.get("group_id"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals(40, Shadows.shadowOf(activity).getResultIntent().getIntExtra("id", 0));
        assertEquals("Garden day", Shadows.shadowOf(activity).getResultIntent().getStringExtra("title"));
    }

    @Test
    public void failedCreateClosesTheProgressAndToasts() {
        // No board.addTopic answer is registered here, so the create call fails.
        create("Garden day");
        // Taken right after the click, the latest dialog is the progress; it must close on
        // failure, then the error toast shows and the screen stays open.
        Dialog progress = ShadowDialog.getLatestDialog();
        Await.until(() -> !progress.isShowing());
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emojiPopupInsertsAndBackClosesItFirst() {
        EditText text = (EditText) form.getChildAt(1);
        // Focus decides which field the emoji goes into.
        text.requestFocus();
        ((Button) form.getChildAt(3)).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        ((ViewGroup) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        // The first cell of the popup's first row inserts its character into the focused text
        // field.
        assertEquals("\uD83D\uDE00", text.getText().toString());
        // Back is consumed on key down but the popup closes only on key up; once it is gone,
        // another back is no longer consumed and returns false.
        assertTrue(text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(popup.isShowing());
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(popup.isShowing());
        assertFalse(text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }

    private ViewGroup openTopic(Builder builder) {
        // The current activity serves as the context for the new intent, and the field then points
        // at the new activity.
        activity = Robolectric.buildActivity(MainActivity.class, builder.getIntent(activity)).setup().visible().get();
        return (ViewGroup) activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    @Test
    public void topicShowsTheLastPageOfCommentsAndTakesOneMore() throws Exception {
        JSONArray items = new JSONArray();
        // Comments carry ids 0 to 26 with text "Comment i", so a row's text tells which comment it
        // is.
        for (int i = 0; i < 27; i++) items.put(new JSONObject().put("id", i).put("text", "Comment " + i));
        api.answer("board.getComments", new JSONObject().put("response", new JSONObject().put("count", 27).put("items", items)).toString());
        api.answer("board.createComment", "{\"response\":3}");
        ViewGroup screen = openTopic(new Builder(7, 5, "Rules").setLastComment(true, 45));
        LinearLayout comments = (LinearLayout) ((ViewGroup) screen.getChildAt(0)).getChildAt(0);
        // Only three rows show, ending with Comment 26, and the request asked for offset 25 of
        // topic 7: the screen opens on the page holding the last comment.
        Await.until(() -> comments.getChildCount() == 3);
        assertEquals("Comment 26", ((TextView) comments.getChildAt(2)).getText().toString());
        assertEquals("25", api.lastCall().params.get("offset"));
        assertEquals("7", api.lastCall().params.get("topic_id"));

        ViewGroup bar = (ViewGroup) screen.getChildAt(1);
        ((EditText) bar.getChildAt(1)).setText("Thanks!");
        // Sending posts the field's text as message; board.createComment answers 3 and the comment
        // is appended as a fourth row.
        bar.getChildAt(2).performClick();
        Await.until(() -> comments.getChildCount() == 4);
        assertEquals("Thanks!", api.lastCall().params.get("message"));
        assertEquals("Thanks!", ((TextView) comments.getChildAt(3)).getText().toString());

        // A link's position wins over the last page; a closed topic takes comments from admins only.
        openTopic(new Builder(7, 5, "Rules").setOffset(40).setLastComment(true, 45));
        // An explicit offset of 40 is sent as is, ahead of the last-comment setting.
        Await.until(() -> "40".equals(api.lastCall().params.get("offset")));
        // A closed topic shows only the comment list, without the sending bar, unless the viewer
        // is admin; child counts 1 and 2 tell the cases apart.
        assertEquals(1, openTopic(new Builder(7, 5, "Rules").setClosed(true)).getChildCount());
        assertEquals(2, openTopic(new Builder(7, 5, "Rules").setClosed(true).setAdmin(true)).getChildCount());
    }

    @Test
    public void failedCommentsLoadShowsTheError() {
        // No board.getComments answer is registered, so the load fails into the error toast.
        openTopic(new Builder(7, 5, "Rules"));
        Await.until(() -> activity.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
