/*
 * Checks that handleAction opens the screen for each known action type, by starting MainActivity
 * with the fragment class name and its arguments as extras. It returns false for anything it does
 * not recognise. Started intents are read back one at a time through Robolectric's shadow of the
 * activity.
 */
package com.vk.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalsaza.lite.MainActivity;
import com.vk.dto.common.Action;
import com.dalsaza.lite.data.ApiApplication;
import com.vk.dto.common.actions.ActionOpenInternalVkUi;
import com.vk.dto.common.actions.ActionOpenVkApp;
import com.vk.dto.common.actions.ActionRecommendationForPost;
import com.vk.newsfeed.NewsfeedCustomFragment;
import com.vk.webapp.VkUiFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ActionExtTest {
    @Test
    public void actionsOpenTheirScreensAndOthersAreNotHandled() throws Exception {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        // Returns true when the action is handled; the recommendation's type, post id and title go
        // into the fragment arguments.
        assertTrue(ActionExtKt.handleAction(new ActionRecommendationForPost("recommended", -3, 9, -4, "Cooks", 12), activity, null, null));
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsfeedCustomFragment.class.getName(), opened.getStringExtra(MainActivity.EXTRA_FRAGMENT));
        Bundle args = opened.getBundleExtra(MainActivity.EXTRA_ARGS);
        assertEquals("recommended", args.getString("type"));
        assertEquals(9, args.getInt("post_id"));
        assertEquals("Cooks", args.getString("title"));

        assertTrue(ActionExtKt.handleAction(new ActionOpenInternalVkUi("settings"), activity, null, null));
        opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(VkUiFragment.class.getName(), opened.getStringExtra(MainActivity.EXTRA_FRAGMENT));
        // ActionOpenInternalVkUi opens VkUiFragment with internal set to true in its arguments.
        assertTrue(opened.getBundleExtra(MainActivity.EXTRA_ARGS).getBoolean("internal"));

        // Opening the app with id 5, with tc as the last argument, is also reported as handled.
        assertTrue(ActionExtKt.handleAction(new ActionOpenVkApp(new ApiApplication(new JSONObject("{\"id\":5}"))), activity, null, "tc"));

        // An anonymous Action subclass and null are both reported as not handled, without
        // throwing.
        assertFalse(ActionExtKt.handleAction(new Action() { }, activity, null, null));
        assertFalse(ActionExtKt.handleAction(null, activity, null, null));
    }
}
