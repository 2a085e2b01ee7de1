package com.dalsaza.lite.fragments.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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

@RunWith(RobolectricTestRunner.class)
public class BoardTopicViewFragmentTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();
    private MainActivity activity;
    private LinearLayout form;

    @Before
    public void open() {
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
        create("Garden day");
        Dialog progress = ShadowDialog.getLatestDialog();
        Await.until(() -> !progress.isShowing());
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backClosesTheOpenPopupFirst() {
        BoardTopicViewFragment fragment = (BoardTopicViewFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        EditText text = (EditText) form.getChildAt(1);
        assertFalse(new BackKeyListener(fragment).onKey(text, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        fragment.popup = new Dialog(activity);
        fragment.popup.show();
        assertTrue(new BackKeyListener(fragment).onKey(text, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(fragment.popup.isShowing());
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(fragment.popup.isShowing());
    }
}
