/*
 * Checks three PopupUtils builders on a live activity: a confirm dialog, an actions list and a
 * progress dialog. Callbacks append to one list, so their order is checked once at the end. The
 * main looper is idled after each click so that anything the click posted to the main thread has
 * run before the next step.
 */
package com.vk.im.ui.components.viewcontrollers.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dalsaza.lite.MainActivity;
import com.vk.core.dialogs.VKProgressDialog;
import com.vk.im.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class PopupUtilsTest {
    @Test
    public void confirmActionsAndProgressDialogs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> heard = new ArrayList<>();
        // The message is given both as a string resource and as text, and the assertion shows that
        // the resource wins. The Java lambdas return Unit.INSTANCE because they fill Kotlin
        // function types.
        AlertDialog confirm = PopupUtils.createConfirmDialog(activity, 0, "Sure?", R.string.vkim_dialog_action_clear, "ignored",
                0, "Yes", 0, "No", () -> { heard.add("yes"); return Unit.INSTANCE; }, null, null, null);
        confirm.show();
        assertEquals("Clear history", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog actions = PopupUtils.createActionsDialog(activity, 0, "Phone", List.of("Call", "Copy"),
                which -> { heard.add("action " + which); return Unit.INSTANCE; }, null, null);
        actions.show();
        // Position 1 is "Copy", and the callback receives that index, hence "action 1".
        actions.getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("yes", "action 1"), heard);
        VKProgressDialog progress = PopupUtils.createProgressDialog(activity, 0, "", 0, "Wait", null, null);
        progress.show();
        // Built with null listeners, the dialog ignores back and stays showing.
        progress.onBackPressed();
        assertTrue("no cancel listener: back keeps it", progress.isShowing());
    }
}
