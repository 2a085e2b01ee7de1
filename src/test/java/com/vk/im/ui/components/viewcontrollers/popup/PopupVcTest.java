package com.vk.im.ui.components.viewcontrollers.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.dalsaza.lite.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PopupVcTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void phoneSpanActionsCallOrCopyTheNumber() {
        PopupVc popups = new PopupVc(activity);
        popups.getDelegateSpans().showPhoneActions("+15550100");
        assertEquals("Call", latest().getListView().getAdapter().getItem(0));
        latest().getListView().performItemClick(null, 1, 1);
        assertEquals("+15550100", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        popups.getDelegateSpans().showPhoneActions("+15550100");
        latest().getListView().performItemClick(null, 0, 0);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100", dial.getDataString());
    }
}
