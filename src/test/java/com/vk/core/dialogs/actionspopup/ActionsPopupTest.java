/*
 * Shows an ActionsPopup built on a button anchor with two items and checks that tapping one runs
 * its action and closes the popup. The item actions are Kotlin functions, so each Java lambda
 * returns Unit.INSTANCE. popup.getWindow().getWindow() reaches the platform popup window, whose
 * content view is the item list.
 */
package com.vk.core.dialogs.actionspopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalsaza.lite.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class ActionsPopupTest {
    @Test
    public void tapRunsTheActionAndClosesTheList() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Button anchor = new Button(activity);
        activity.setContentView(anchor);
        StringBuilder ran = new StringBuilder();
        ActionsPopup popup = new ActionsPopup.Builder(anchor)
                .addItem("Copy", () -> { ran.append("copy"); return Unit.INSTANCE; })
                .addItem("Delete", () -> { ran.append("delete"); return Unit.INSTANCE; })
                .show();
        // Lets the posted show run before the window is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(popup.getWindow().getWindow().isShowing());
        RecyclerView list = (RecyclerView) popup.getWindow().getWindow().getContentView();
        // The list is measured and laid out by hand so its rows exist as children in item order.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);
        assertEquals("Delete", ((TextView) list.getChildAt(1)).getText().toString());
        // Clicking the second row runs only the delete action and dismisses the window.
        list.getChildAt(1).performClick();
        assertEquals("delete", ran.toString());
        assertFalse(popup.getWindow().getWindow().isShowing());
    }
}
