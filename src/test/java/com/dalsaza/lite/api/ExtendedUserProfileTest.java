/*
 * Checks that an extended profile built from a JSON sample reports its sections, counters,
 * stories, banner and buttons as the tests expect. It also checks that a contact survives the
 * serializer together with its nested user. Both tests build the profile through the same helper.
 * Each test then changes fields on that one object and asserts what the accessors derive from the
 * new state.
 */
package com.dalsaza.lite.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalsaza.lite.UserProfile;
import com.vk.core.serialize.Serializer;
import com.vk.dto.common.actions.ActionOpenUrl;
import com.vk.dto.stories.model.StoriesContainer;
import com.vk.dto.stories.model.StoryEntry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

@RunWith(RobolectricTestRunner.class)
public class ExtendedUserProfileTest {
    /**
     * The sample covers several edge cases. It has one zero counter and leaves "audios" out. The
     * first button has three icon widths, a six-digit color and an open-url action. The second has
     * an unparsable color, no icons and an unknown action type.
     */
    private static final String JSON = "{\"user\":{\"id\":42,\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"can_reply\":1},"
            + "\"counters\":{\"photos\":12,\"videos\":0},"
            + "\"buttons\":[{\"title\":\"Shop\",\"url\":\"https://shop.example\",\"text_color\":\"ff0000\","
            + "\"icons\":[{\"url\":\"i96\",\"width\":96},{\"url\":\"i48\",\"width\":48},{\"url\":\"i24\",\"width\":24}],"
            + "\"action\":{\"type\":\"open_url\",\"url\":\"https://shop.example/go\"}},"
            + "{\"title\":\"Plain\",\"text_color\":\"zz\",\"action\":{\"type\":\"unknown\"}}]}";

    /**
     * Fills the profile field by field: the user from "user", every counter key copied into a
     * fresh map, and each button through ProfileButton.fromJson in array order, so buttons[0] is
     * "Shop". A missing "user", "counters" or "buttons" key makes the JSON getters throw.
     */
    private static ExtendedUserProfile profile(JSONObject json) throws Exception {
        ExtendedUserProfile p = new ExtendedUserProfile();
        p.user = new UserProfile(json.getJSONObject("user"));
        p.counters = new HashMap<>();
        JSONObject counters = json.getJSONObject("counters");
        for (Iterator<String> keys = counters.keys(); keys.hasNext(); ) {
            String key = keys.next();
            p.counters.put(key, counters.getInt(key));
        }
        JSONArray buttons = json.getJSONArray("buttons");
        p.buttons = new ExtendedUserProfile.ProfileButton[buttons.length()];
        for (int i = 0; i < buttons.length(); i++) {
            p.buttons[i] = ExtendedUserProfile.ProfileButton.fromJson(buttons.getJSONObject(i));
        }
        return p;
    }

    @Test
    public void sectionsCountersBannerAndButtonsFromJson() throws Exception {
        ExtendedUserProfile p = profile(new JSONObject(JSON));
        // A counter present with value 0 still counts as a section. An absent key does not, though
        // both report a count of 0.
        assertTrue(p.hasSection("videos"));
        assertEquals(0, p.getSectionCount("videos"));
        assertEquals(12, p.getSectionCount("photos"));
        assertFalse(p.hasSection("audios"));
        assertEquals(0, p.getSectionCount("audios"));

        assertFalse(p.hasSection("stories"));
        StoryEntry entry = new StoryEntry();
        p.storiesContainers = new ArrayList<>(Arrays.asList(
                new StoriesContainer(p.user, new ArrayList<>(Arrays.asList(entry, new StoryEntry()))),
                new StoriesContainer(p.user, new ArrayList<>(Arrays.asList(entry)))));
        // The stories count is 2, the number of containers, even though they hold three entries in
        // all.
        assertTrue(p.hasSection("stories"));
        assertEquals(2, p.getSectionCount("stories"));
        // The test expects hasStories to turn false once the first container is empty, even though
        // the second still holds an entry.
        p.storiesContainers.set(0, new StoriesContainer(p.user, new ArrayList<StoryEntry>()));
        assertFalse(p.hasStories());

        p.setBannerVisible(true);
        assertTrue(p.shouldShowBanner());
        // Setting a non-null deactivated marker hides the banner even though it was set visible
        // just before.
        p.deactivated = new ExtendedUserProfile.Deactivated();
        assertFalse(p.shouldShowBanner());

        ExtendedUserProfile.ProfileButton shop = p.buttons[0];
        // "ff0000" is read with full alpha added, giving 0xffff0000. The unparsable "zz" on the
        // other button falls back to opaque black, 0xff000000.
        assertEquals(0xffff0000, shop.textColor);
        assertEquals("https://shop.example/go", ((ActionOpenUrl) shop.action).getUrl());
        // Of the widths 96, 48 and 24, the test expects the 48-pixel icon URL.
        assertEquals("i48", shop.getIconUrl());
        ExtendedUserProfile.ProfileButton plain = p.buttons[1];
        assertEquals(0xff000000, plain.textColor);
        assertNull(plain.icon);
        assertNull(plain.getIconUrl());
        // An action of unknown type is dropped to null rather than kept as a generic action.
        assertNull(plain.action);
    }

    @Test
    public void contactRoundTripsWithItsProfile() throws Exception {
        ExtendedUserProfile.Contact contact = new ExtendedUserProfile.Contact();
        contact.profile = profile(new JSONObject(JSON)).user;
        contact.name = "Ann";
        contact.email = "ann@example.com";
        // Marshalls the contact to bytes and reads it back with this class's loader. The unset
        // phone must stay null, and fullName joins the first and last names with a space.
        ExtendedUserProfile.Contact back = Serializer.unmarshall(Serializer.marshall(contact), getClass().getClassLoader());
        assertEquals(42, back.profile.uid);
        assertEquals("Ann Lee", back.profile.fullName);
        assertTrue(back.profile.permissions.canReply());
        assertEquals("Ann", back.name);
        assertNull(back.phone);
        assertEquals("ann@example.com", back.email);
    }
}
