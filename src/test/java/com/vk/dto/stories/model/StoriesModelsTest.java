/*
 * Checks story containers and owners built from group, user, feed-owner and narrative models,
 * before and after a round trip through a Parcel or Serializer. entry() makes entries with a given
 * state and seen flag and a count of 2. roundTrip() passes any stream model through marshall and
 * unmarshall with this class's loader.
 */
package com.vk.dto.stories.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.auth.VKAccountManager;
import com.vk.core.serialize.Serializer;
import com.vk.dto.narratives.Narrative;
import com.vk.dto.newsfeed.Owner;
import com.vk.dto.stories.entities.PromoInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StoriesModelsTest {
    private static StoryEntry entry(String state, boolean seen) {
        StoryEntry entry = new StoryEntry();
        entry.state = state;
        entry.seen = seen;
        entry.count = 2;
        return entry;
    }

    private static <T extends Serializer.StreamParcelable> T roundTrip(T value) {
        return Serializer.unmarshall(Serializer.marshall(value), StoriesModelsTest.class.getClassLoader());
    }

    @Test
    public void communityContainerRoundTripsWithoutItsLiveFlags() throws Exception {
        Group group = new Group(new JSONObject("{\"id\":5,\"name\":\"Club\",\"photo_100\":\"c.png\",\"is_admin\":1,\"can_share\":1}"));
        // The entries are a seen live_active one, an unseen one and a seen one. The live entry
        // makes the state key live-5, and the unseen one makes hasUnseen true.
        StoriesContainer container = new StoriesContainer(group,
                new ArrayList<>(Arrays.asList(entry("live_active", true), entry(null, false), entry(null, true))));
        assertEquals("live-5", container.getStateKey());
        assertTrue(container.hasUnseen());

        Parcel parcel = Parcel.obtain();
        container.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        StoriesContainer back = StoriesContainer.CREATOR.createFromParcel(parcel);
        // After the parcel the key becomes story-5, so the live state is not carried over. The
        // first unseen index is 1, and the total is 3 entries times a count of 2, giving 6.
        assertEquals("story-5", back.getStateKey());
        assertEquals(3, back.entries.size());
        assertEquals(1, back.getFirstUnseenIndex());
        assertEquals(6, back.getTotalCount());
        assertEquals("Club", back.getName());
        assertEquals("c.png", back.getAvatarUrl());
        // Membership and sharing follow the group's is_admin and can_share fields, and replying is
        // not allowed for this community.
        assertTrue(back.isCommunityMember());
        assertTrue(back.canShare());
        assertFalse(back.canReply());
    }

    @Test
    public void ownerNamesIdsAndTheCurrentUser() throws Exception {
        // Setting the current account to 42 is what makes the owner built from user 42 report
        // isCurrentUser.
        VKAccountManager.setCurrent(42, "t");
        UserProfile user = new UserProfile(new JSONObject("{\"id\":42,\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"photo_100\":\"a.png\"}"));
        StoryOwner owner = roundTrip(new StoryOwner(user, new PromoInfo("Promo")));
        assertEquals(StoryOwner.OwnerType.User, owner.getOwnerType());
        assertTrue(owner.isCurrentUser());
        // With a PromoInfo, the promo supplies the name and photoUrl is null, while avatarUrl
        // still comes from the user. Without one, the name joins first and last name and photoUrl
        // is the user's photo.
        assertEquals("Promo", owner.getName());
        assertNull(owner.getPhotoUrl());
        assertEquals("a.png", owner.getAvatarUrl());
        assertEquals("Ann Lee", roundTrip(new StoryOwner(user)).getName());
        assertEquals("a.png", new StoryOwner(user).getPhotoUrl());

        StoryOwner feedOwner = roundTrip(new StoryOwner(new Owner(-7, "Page", "p.png")));
        // A feed owner keeps its negative id and is neither the current user nor an owner that can
        // be replied to.
        assertEquals(-7, feedOwner.getOwnerId());
        assertFalse(feedOwner.isCurrentUser());
        assertFalse(feedOwner.canReply());
        assertEquals("p.png", feedOwner.getAvatarUrl());
    }

    @Test
    public void narrativeContainerKeysByItsNarrative() {
        Narrative narrative = new Narrative(7, -7, "Trip", 3, null, new Owner(-7, "Page", null),
                Arrays.asList(entry("live_finished", false)), false, true, false, false, null);
        // The narrative goes through Serializer first. Its single live_finished entry makes the
        // container finished with key live_finished-7, and after the container's own round trip
        // the key becomes narrative7.
        StoriesContainer container = new StoriesContainer(roundTrip(narrative));
        assertTrue(container.isFinished());
        assertEquals("live_finished-7", container.getStateKey());
        assertEquals("narrative7", roundTrip(container).getStateKey());
    }
}
