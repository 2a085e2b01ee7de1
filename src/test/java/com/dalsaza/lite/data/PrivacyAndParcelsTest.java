/*
 * Checks three models. An Include list of privacy targets must survive the serializer and describe
 * its members. A privacy section must fail to parse without a name. Leaderboard data must cross a
 * Parcel with everything but its total.
 */
package com.dalsaza.lite.data;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.dalsaza.lite.api.apps.LeaderboardData;
import com.vk.core.serialize.Serializer;
import com.vk.dto.games.GameLeaderboard;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAndParcelsTest {
    @Test
    public void includeRoundTripsAndNamesUsersAndFriendLists() {
        Include include = new Include();
        include.add(2000000005);
        // The id 2000000005 is described as a friend list and sent as "list5", that is, the id
        // minus 2000000000. Adding user 7 turns the description into "Some people".
        assertEquals("Some friend lists", include.getDescription());
        include.add(7);
        include = Serializer.unmarshall(Serializer.marshall(include), getClass().getClassLoader());
        assertEquals(Arrays.asList("list5", "7"), include.getApiValues());
        assertEquals("Some people", include.getDescription());
        assertEquals("Allowed", include.getTitle());
    }

    /**
     * The first section has a name and parses. The JSONException is expected only from the second
     * construction, which has no "name".
     */
    @Test(expected = JSONException.class)
    public void privacySectionNeedsItsName() throws Exception {
        PrivacySection section = new PrivacySection(new JSONObject("{\"title\":\"Page\",\"name\":\"page\"}"));
        assertEquals("page", section.name);
        new PrivacySection(new JSONObject("{\"title\":\"Page\"}"));
    }

    @Test
    public void leaderboardParcelKeepsAllButTheTotal() throws Exception {
        ApiApplication app = new ApiApplication(new JSONObject("{\"id\":9,\"title\":\"Chess\",\"installed\":true}"));
        ArrayList<GameLeaderboard> board = new ArrayList<>(Arrays.asList(new GameLeaderboard(1, 50)));
        // The total of 30 is passed to the constructor but is not written to the parcel, so it
        // reads back as 0. The rank, set after construction, does survive.
        LeaderboardData data = new LeaderboardData(app, board, 30, true);
        data.rank = 4;
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        // Rewinds the parcel so the creator reads from the start of the written data.
        parcel.setDataPosition(0);
        LeaderboardData read = LeaderboardData.CREATOR.createFromParcel(parcel);
        assertEquals("Chess", read.app.title);
        assertEquals(50, read.leaderboards.get(0).points);
        assertEquals(4, read.rank);
        assertEquals(true, read.hasMore);
        assertEquals(0, read.total);
    }
}
