/*
 * Follows a profile link from end to end. The activity, started with a url and an owner id, shows
 * a dialog. Its positive button finishes the activity and starts a MainActivity intent that names
 * BaseProfileFragment with source system_profile. That host, built from the captured intent, loads
 * the owner's name through users.get.
 */
package com.dalsaza.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.vk.api.base.ApiStandIn;
import com.vk.profile.ui.BaseProfileFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LinkRedirActivityTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Test
    public void buttonOpensTheOwnersProfile() throws Exception {
        api.answer("users.get", "{\"response\":[{\"id\":8,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LinkRedirActivity.class).putExtra("url", "https://vk.com/id8").putExtra("owner_id", 8);
        LinkRedirActivity activity = Robolectric.buildActivity(LinkRedirActivity.class, start).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());

        // The started intent is only recorded, so the test builds the host from it by hand.
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseProfileFragment.class.getName(), opened.getStringExtra(MainActivity.EXTRA_FRAGMENT));
        assertEquals("system_profile", opened.getBundleExtra(MainActivity.EXTRA_ARGS).getString("source"));
        MainActivity host = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        // The fragment's root view is taken to be a TextView that holds the name.
        TextView name = (TextView) host.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        // Polls up to 500 times with 10 ms sleeps, about 5 s, for the name to load before
        // asserting.
        for (int i = 0; i < 500 && name.getText().length() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Ann Lee", name.getText().toString());
        // user_ids is sent as the string 8, which comes from the owner_id extra.
        assertEquals("8", api.lastCall().params.get("user_ids"));
    }
}
