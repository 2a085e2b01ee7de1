/*
 * Tests the launcher. It must open DialogsFragment with the sample conversations and set the
 * shared context. A Navigator must start a MainActivity intent that shows the named fragment with
 * its arguments. Probe is an empty fragment used only as a navigation target, and each test waits
 * for the sample dialogs through awaitDialogs.
 */
package com.dalsaza.lite;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalsaza.lite.fragments.messages.dialogs.DialogsFragment;
import com.dalsaza.lite.fragments.messages.dialogs.DialogsFragmentTest;
import com.vk.api.base.ApiStandIn;
import com.vk.core.util.AppContextHolder;
import com.vk.im.ui.fragments.ChatFragmentTest;
import com.vk.navigation.Navigator;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    public static class Probe extends Fragment {
    }

    /**
     * The home screen's dialogs come from the sample, and the test waits for them: a load failing after the test ended
     * would show its error while the next test sets up.
     */
    @Before
    public void answerTheHomeScreen() throws Exception {
        ChatFragmentTest.answerSamples(api, "messages.getConversations");
    }

    private static void awaitDialogs(MainActivity home) {
        // The home screen counts as loaded once a text in the content view starts with Book club.
        Await.until(() -> DialogsFragmentTest.texts(home.findViewById(android.R.id.content)).stream().anyMatch(t -> t.startsWith("Book club")));
    }

    @Test
    public void launcherStartsAndSetsTheAppUp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitDialogs(activity);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof DialogsFragment);
        assertTrue(DialogsFragmentTest.texts(activity.findViewById(android.R.id.content)).contains(activity.getString(R.string.vk_im_messages)));
        // Starting the launcher must also store the application as the context that the preference
        // and colour helpers read.
        assertSame(RuntimeEnvironment.getApplication(), AppContextHolder.context);
    }

    @Test
    public void navigatorOpensTheFragmentWithItsArgumentsInTheHost() {
        Bundle args = new Bundle();
        args.putInt("id", 7);
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        awaitDialogs(home);
        // open only starts an activity. The test takes that intent and builds a second
        // MainActivity from it.
        new Navigator(Probe.class, args).open(home);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(shown instanceof Probe);
        // The arguments survive the trip through the intent, so the int 7 arrives unchanged.
        assertTrue(shown.getArguments().getInt("id") == 7);
    }
}
