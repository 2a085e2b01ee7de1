package com.dalsaza.lite.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.attachments.GeoAttachment;
import com.dalsaza.lite.data.Groups;
import com.dalsaza.lite.fragments.groupadmin.InfoFragment;
import com.dalsaza.lite.fragments.groups.EventsFragment;
import com.dalsaza.lite.fragments.groups.GroupsFragment;
import com.dalsaza.lite.fragments.i.SelectGeoPointFragment;
import com.dalsaza.lite.fragments.market.GoodFragment;
import com.dalsaza.lite.ui.recyclerview.Provider;
import com.vk.api.base.ApiStandIn;
import com.vk.navigation.Navigator;
import com.vk.profile.ui.BaseProfileFragment;
import com.vk.profile.ui.community.CommunityFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GroupPiecesTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    /**
     * Answers must be registered before the activity is built, because setup runs the fragment's
     * creation and may start its loads at once; the failure test passes no method names, so
     * neither screen gets an answer.
     */
    private Fragment open(Class<? extends Fragment> screen, Bundle args, String... methods) throws Exception {
        for (String method : methods) {
            // Each name maps to stubs/data/<name>.json relative to the working directory, so
            // groups.get reads stubs/data/groups.get.json; a missing file throws and fails the
            // test before any screen opens.
            api.answer(method, new String(Files.readAllBytes(new File("stubs/data/" + method + ".json").toPath()), "UTF-8"));
        }
        // A bare Activity only supplies the context Navigator needs to build the intent.
        Intent intent = new Navigator(screen, args).getIntent(Robolectric.setupActivity(Activity.class));
        // visible() attaches the window, which the clicks, popups and key events in these tests
        // act on.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void adminLocationPicksAPointAndShowsIt() throws Exception {
        Bundle args = new Bundle();
        args.putInt("id", 5);
        // Group 5's info screen, fed the groups.getById stub; the test waits on the address text
        // rather than pausing for a fixed time.
        Fragment info = open(InfoFragment.class, args, "groups.getById");
        // The fragment's root view is itself the location field, so it is cast straight to
        // TextView.
        TextView location = (TextView) info.getView();
        Await.until(() -> location.getText().toString().equals("12 River Street"));
        location.performClick();
        ShadowActivity shadow = Shadows.shadowOf(info.getActivity());
        // The shadow records the picker start instead of running it, which lets the test read its
        // intent and later answer it by hand.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        Bundle pickArgs = started.intent.getBundleExtra(MainActivity.EXTRA_ARGS);
        assertEquals(SelectGeoPointFragment.class.getName(), started.intent.getStringExtra(MainActivity.EXTRA_FRAGMENT));
        // The picker is asked to create a place titled with the group's name as loaded from the
        // stub.
        assertTrue(pickArgs.getBoolean("create_place"));
        assertEquals("Riverside Club", pickArgs.getString("place_title"));

        // Returning RESULT_OK with a GeoAttachment plays the picker's answer; the field then shows
        // latitude and longitude joined by a comma, here 59.5,30.25, with a drawable at its start.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("point", new GeoAttachment(59.5, 30.25)));
        Await.until(() -> location.getText().toString().equals("59.5,30.25"));
        assertNotNull(location.getCompoundDrawables()[0]);

        // A second click starts the picker again, now passing the chosen latitude as prevLat; the
        // zero delta demands the exact double.
        location.performClick();
        assertEquals(59.5, shadow.getNextStartedActivityForResult().intent.getBundleExtra(MainActivity.EXTRA_ARGS).getDouble("prevLat"), 0);
    }

    @Test
    public void eventsOpenTheCommunityWithGridEdges() throws Exception {
        EventsFragment events = (EventsFragment) open(EventsFragment.class, new Bundle(), "groups.get");
        // data fills from the groups.get stub, and three entries mark the load as done.
        Await.until(() -> events.data.size() == 3);
        // The home screen's calls go to the stand-in too; the list's is the groups.get one.
        assertTrue(api.server.calls.stream().anyMatch(c -> c.method.equals("groups.get") && "events".equals(c.params.get("filter"))));
        // After the load, Groups answers admin checks from the loaded events: 5 counts as admin
        // and 6 does not, as the stub data has it.
        assertTrue(Groups.isGroupAdmin(5));
        assertFalse(Groups.isGroupAdmin(6));
        Provider edges = (Provider) events.list.getAdapter();
        // Joining the four flags into one string checks every position in a single assertion,
        // including index 3, past the three items.
        assertEquals("2 first, 1 between, 4 last, 0 past the end", "2140",
                "" + edges.getEdgeFlags(0) + edges.getEdgeFlags(1) + edges.getEdgeFlags(2) + edges.getEdgeFlags(3));

        // Tapping the first row opens CommunityFragment with the group's id negated, 5 becoming
        // -5.
        events.list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = Shadows.shadowOf(events.getActivity()).getNextStartedActivity();
        assertEquals(CommunityFragment.class.getName(), opened.getStringExtra(MainActivity.EXTRA_FRAGMENT));
        assertEquals(-5, opened.getBundleExtra(MainActivity.EXTRA_ARGS).getInt("id"));
    }

    @Test
    public void failedLoadsOfAGoodAndAGroupsInfoShowTheError() throws Exception {
        Bundle args = new Bundle();
        args.putInt("id", 5);
        // No answers are registered, so both loads fail and each screen must show the error string
        // as a toast.
        Fragment info = open(InfoFragment.class, args);
        Await.until(() -> info.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
        // Reset so the second wait cannot pass on the toast the info screen already showed.
        ShadowToast.reset();
        open(GoodFragment.class, args);
        // info.getString only resolves the error text; the toast checked now comes from the
        // GoodFragment screen.
        Await.until(() -> info.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void groupsComeInTheirOrder() throws Exception {
        GroupsFragment groups = (GroupsFragment) open(GroupsFragment.class, new Bundle(), "groups.get");
        // Order is checked at both ends: the first and third entries keep their place from the
        // stub.
        Await.until(() -> groups.data.size() == 3);
        assertEquals("City Marathon", groups.data.get(0).name);
        assertEquals("Spring Fair", groups.data.get(2).name);
    }

    @Test
    public void goodDescriptionPopupClosesOnBack() throws Exception {
        Bundle args = new Bundle();
        args.putInt("owner_id", -5);
        args.putInt("id", 3);
        Fragment good = open(GoodFragment.class, args, "market.getById");
        // The item list is the second child of the good screen's root.
        RecyclerView list = (RecyclerView) ((ViewGroup) good.getView()).getChildAt(1);
        // Waiting for position 2 makes sure rows are bound before the call and click checks.
        Await.until(() -> list.findViewHolderForAdapterPosition(2) != null);
        // item_ids joins owner_id and id with an underscore: -5 and 3 give -5_3.
        assertEquals("-5_3", api.lastCall().params.get("item_ids"));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Back closes the description popup only on key up: after ACTION_DOWN it still shows,
        // after ACTION_UP it is gone.
        good.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(popup.isShowing());
        good.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(popup.isShowing());
    }
}
