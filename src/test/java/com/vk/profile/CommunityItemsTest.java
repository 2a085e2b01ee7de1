/*
 * Checks the rows of a community screen opened from the sample group. The first test clicks the
 * members and address rows and reads the counters strip in row 1. The second reads the friends
 * row. Its image view lays out the friends' photos as a stack, and as a grid once four more
 * friends are added to the same JSON and the screen is reopened.
 */
package com.vk.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.vk.api.base.ApiStandIn;
import com.vk.dto.profile.Address;
import com.vk.imageloader.view.VKLayerImageView;
import com.vk.profile.ui.community.CommunityFragment;
import com.vk.profile.ui.community.adresses.CommunityAddressesFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import me.grishka.appkit.utils.V;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityItemsTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Test
    public void overviewRowsAndCounters() throws Exception {
        CommunityFragment fragment = Community.open(api, Community.sample());
        // The members row has no action; the address row opens the addresses.
        Community.row(fragment, 3).performClick();
        assertNull(shadowOf(fragment.getActivity()).getNextStartedActivity());
        Community.row(fragment, 5).performClick();
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(CommunityAddressesFragment.class.getName(), started.getStringExtra(MainActivity.EXTRA_FRAGMENT));
        // The addresses screen gets the address id and the main address, as a Parcelable, in its
        // argument bundle.
        assertEquals(5, started.getBundleExtra(MainActivity.EXTRA_ARGS).getInt("address_id"));
        Address main = started.getBundleExtra(MainActivity.EXTRA_ARGS).getParcelable("main_address");
        assertEquals("Main office", main.title);

        // Row 1 wraps a horizontal list of counter cells as its first child.
        RecyclerView counters = (RecyclerView) ((ViewGroup) Community.row(fragment, 1)).getChildAt(0);
        Await.until(() -> counters.getChildCount() == 4);
        List<String> cells = new ArrayList<>();
        // Each cell shows the count over its label, split by a newline.
        for (int i = 0; i < 4; i++) cells.add(((TextView) counters.getChildAt(i)).getText().toString());
        assertTrue(cells.contains("12\nphotos"));
        // Every cell but the last gets a right decoration of V.a(8f); the last gets 0.
        assertEquals(V.a(8f), counters.getLayoutManager().getRightDecorationWidth(counters.getChildAt(0)));
        assertEquals(0, counters.getLayoutManager().getRightDecorationWidth(counters.getChildAt(3)));
    }

    @Test
    public void friendsAmongTheMembersShowInAStackOrAGrid() throws Exception {
        JSONObject group = Community.sample();
        CommunityFragment fragment = Community.open(api, group);
        // Row 4 is the friends row: the photo stack first, then the names joined by a comma.
        ViewGroup row = (ViewGroup) Community.row(fragment, 4);
        VKLayerImageView stack = (VKLayerImageView) row.getChildAt(0);
        assertEquals("Boris Kim, Anna Lee", ((TextView) row.getChildAt(1)).getText().toString());
        // Layer 1 sits V.a(130f) - V.a(42f) from the left, with its bottom at V.a(88f) - V.a(44f),
        // within a pixel.
        assertEquals(V.a(130f) - V.a(42f), stack.getLayerBounds(1).left, 0f);
        assertEquals(V.a(88f) - V.a(44f), stack.getLayerBounds(1).bottom, 1f);
        Uri photo = Uri.parse(group.getJSONArray("friends").getJSONObject(1).getString("photo_100"));
        // Waits until the second friend's photo_100 is in Fresco's bitmap memory cache, so the
        // stack really fetches the photos.
        Await.until(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(photo));

        JSONArray friends = group.getJSONArray("friends");
        // Four more friends, ids 4 to 7, switch the row to a grid; open stubs the edited JSON, so
        // the reopened screen sees the longer list.
        for (int i = 4; i < 8; i++) friends.put(new JSONObject().put("id", i).put("first_name", "F" + i));
        VKLayerImageView grid = (VKLayerImageView) ((ViewGroup) Community.row(Community.open(api, group), 4)).getChildAt(0);
        // In the grid, layer 5 starts V.a(88f) from the left and V.a(44f) from the top.
        assertEquals(V.a(88f), grid.getLayerBounds(5).left, 1f);
        assertEquals(V.a(44f), grid.getLayerBounds(5).top, 1f);
    }
}
