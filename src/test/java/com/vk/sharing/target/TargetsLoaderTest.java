/*
 * Drives the share screen opened for a link through two loads of the dialog list, the first
 * answered by the API and the second answered with an error, and expects the same rows both times,
 * so the second screen has to show what the first load kept. open builds MainActivity from a
 * Navigator intent carrying the link argument, rows waits until the target list has children, and
 * titles reads each row's text in order. The test then types a reply, taps a row and checks the
 * parameters of the send call, and finally round-trips a Target through a Parcel.
 */
package com.vk.sharing.target;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.vk.api.base.ApiStandIn;
import com.vk.navigation.Navigator;
import com.vk.sharing.SharingFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TargetsLoaderTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    /** The share screen of a link: its reply bar and its targets' rows. */
    private static MainActivity open() {
        Bundle args = new Bundle();
        // This link is what the send assertion below expects appended to the typed message.
        args.putString("link", "https://vk.com/poll-5_1");
        return Robolectric.buildActivity(MainActivity.class,
                new Navigator(SharingFragment.class, args).getIntent(RuntimeEnvironment.getApplication())).setup().visible().get();
    }

    private static LinearLayout rows(MainActivity screen) {
        // The fragment's root is cast to a LinearLayout whose child 0 is the reply field and child
        // 1 the target list; the test later reaches the field through rows.getParent(), so both
        // rely on this child order.
        LinearLayout rows = (LinearLayout) ((LinearLayout) screen.getSupportFragmentManager().findFragmentById(android.R.id.content).getView()).getChildAt(1);
        // Loading is asynchronous, and without this wait titles could read an empty list.
        Await.until(() -> rows.getChildCount() > 0);
        return rows;
    }

    private static List<String> titles(LinearLayout rows) {
        List<String> out = new ArrayList<>();
        // Every row is cast to TextView, so a row of any other view type would throw
        // ClassCastException here.
        for (int i = 0; i < rows.getChildCount(); i++) out.add(((TextView) rows.getChildAt(i)).getText().toString());
        return out;
    }

    @Test
    public void theShareScreenListsDialogsFromTheNetworkThenTheCacheAndSendsTheLinkToTheTappedOne() throws Exception {
        // Peer 2000000001 takes its title from chat_settings, while peer 2 has none and is named
        // from the matching profile's first and last names; the order of items gives the row
        // order.
        api.answer("messages.getConversations", "{\"response\":{\"count\":2,\"items\":["
                + "{\"conversation\":{\"peer\":{\"id\":2000000001},\"chat_settings\":{\"title\":\"Book club\"}},\"last_message\":{\"id\":20}},"
                + "{\"conversation\":{\"peer\":{\"id\":2}},\"last_message\":{\"id\":10}}],"
                + "\"profiles\":[{\"id\":2,\"first_name\":\"Boris\",\"last_name\":\"Kim\",\"photo_100\":\"p.png\"}]}}");
        api.answer("messages.send", "{\"response\":101}");
        List<String> expected = List.of("Book club", "Boris Kim");
        assertEquals(expected, titles(rows(open())));
        // Replaces the answer with an error response, so the second screen can only show both rows
        // if they were kept from the first load.
        api.answer("messages.getConversations", "{\"error\":{\"error_code\":10,\"error_msg\":\"down\"}}");
        MainActivity screen = open();
        LinearLayout rows = rows(screen);
        assertEquals(expected, titles(rows));

        ((EditText) ((LinearLayout) rows.getParent()).getChildAt(0)).setText("Vote!");
        // Row 1 is the profile-named dialog, so the send must address peer 2.
        rows.getChildAt(1).performClick();
        Await.until(screen::isFinishing);
        assertEquals("2", api.lastCall().params.get("peer_id"));
        // The message is the typed text, a newline, then the link passed in open.
        assertEquals("Vote!\nhttps://vk.com/poll-5_1", api.lastCall().params.get("message"));

        Parcel parcel = Parcel.obtain();
        new Target(2, "Boris Kim", "p.png").writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start of what writeToParcel wrote.
        parcel.setDataPosition(0);
        Target copy = Target.CREATOR.createFromParcel(parcel);
        assertEquals("2 Boris Kim p.png", copy.id + " " + copy.title + " " + copy.photo);
    }
}
