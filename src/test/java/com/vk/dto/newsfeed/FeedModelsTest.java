/*
 * Checks feed models built from JSON and from Serializer streams. Activity.ActivityParser picks a
 * type code from the type field and resolves user ids against the sparse array from profiles(),
 * which holds only user 2, so id 9 is an author it cannot find. Parsed models are then marshalled
 * and unmarshalled to see which fields survive. A few small helpers for colours and photo
 * attachments are checked as well.
 */
package com.vk.dto.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.dalsaza.lite.attachments.AlbumAttachment;
import com.dalsaza.lite.attachments.PhotoAttachment;
import com.vk.core.serialize.Serializer;
import com.vk.dto.narratives.Narrative;
import com.vk.dto.photo.Photo;
import com.vk.newsfeed.holders.attachments.comments.PhotoAttachmentFilter;
import com.vk.newsfeed.holders.attachments.comments.PhotoExtractor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FeedModelsTest {
    private static SparseArray<Owner> profiles() {
        SparseArray<Owner> profiles = new SparseArray<>();
        profiles.put(2, new Owner(2, "Anna", "a.jpg"));
        return profiles;
    }

    @Test
    public void likesKeepThePhotosOfKnownUsersOnlyAndNoneWithoutProfiles() throws Exception {
        JSONObject json = new JSONObject("{\"type\":\"likes\",\"likes\":{\"text\":\"Anna and 1 more\",\"user_ids\":[2,9]}}");
        // likes maps to type 0. Of user_ids 2 and 9 only 2 is in profiles, so exactly one photo
        // URL is collected, and without profiles none are.
        Activity likes = Activity.ActivityParser.parse(json, profiles());
        assertEquals(0, likes.getType());
        assertEquals("Anna and 1 more", likes.getLikesText());
        assertEquals(Collections.singletonList("a.jpg"), likes.getPhotos());
        assertTrue(Activity.ActivityParser.parse(json, null).getPhotos().isEmpty());
    }

    @Test
    public void commentsParseWithTheirAuthorsAndSurviveSerializing() throws Exception {
        // The first comment, by known user 2, carries a photo attachment; the second is by user 9,
        // who is not in profiles.
        Activity comments = Activity.ActivityParser.parse(new JSONObject("{\"type\":\"comments\",\"comments\":["
                + "{\"id\":1,\"from_id\":2,\"text\":\"Hi\",\"attachments\":[{\"type\":\"photo\",\"photo\":{\"id\":3}}]},"
                + "{\"id\":2,\"from_id\":9,\"text\":\"Yo\"}]}"), profiles());
        // comments maps to type 2. Only known authors enter users and photos, yet both comments
        // are kept.
        assertEquals(2, comments.getType());
        assertEquals(1, comments.getUsers().size());
        assertEquals(Collections.singletonList("a.jpg"), comments.getPhotos());

        // The serialized copy keeps both comments, their attachment types and the users map keyed
        // by id.
        Activity copy = Serializer.unmarshall(Serializer.marshall(comments), null);
        assertEquals(2, copy.getComments().size());
        assertEquals("Yo", copy.getComments().get(1).getText());
        assertTrue(copy.getComments().get(0).getAttachments().get(0) instanceof PhotoAttachment);
        assertEquals("Anna", copy.getUsers().get(2).getName());

        // The singular comment maps to type 1. A type the parser does not handle, such as reposts,
        // throws IllegalArgumentException.
        assertEquals(1, Activity.ActivityParser.parse(new JSONObject("{\"type\":\"comment\",\"comment\":{\"from_id\":2}}"), null).getType());
        try {
            Activity.ActivityParser.parse(new JSONObject("{\"type\":\"reposts\"}"), null);
            throw new AssertionError("parsed an unknown type");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void commentPreviewCountsAnUnknownAuthorAsDeletedUnlessTold() throws Exception {
        CommentPreviewParser parser = new CommentPreviewParser();
        // Text is trimmed, and a comment without attachments leaves them null.
        CommentPreview known = parser.parse(new JSONObject("{\"id\":1,\"from_id\":2,\"text\":\" Hi \"}"), profiles());
        assertFalse(known.isDeleted());
        assertEquals("Hi", known.getText());
        assertNull(known.getAttachments());
        // An author missing from profiles marks the preview deleted. An explicit deleted false
        // keeps it not deleted, here with null profiles.
        assertTrue(parser.parse(new JSONObject("{\"from_id\":9}"), profiles()).isDeleted());
        assertFalse(parser.parse(new JSONObject("{\"from_id\":9,\"deleted\":false}"), null).isDeleted());
    }

    @Test
    public void ownerAndNarrativeComeBackFromTheirStreams() {
        Owner owner = new Owner(-5, "Club", "c.jpg");
        owner.setVerified(true);
        Owner copy = Serializer.unmarshall(Serializer.marshall(owner), null);
        assertEquals("Club", copy.getName());
        assertTrue(copy.isVerified());

        // accessKey is passed as null and reads back as an empty string after the round trip.
        Narrative narrative = new Narrative(4, -5, "Trips", 10, null, owner, Collections.emptyList(), false, true, false, true, null);
        Narrative back = Serializer.unmarshall(Serializer.marshall(narrative), null);
        assertEquals(narrative, back);
        assertEquals("", back.getAccessKey());
        assertEquals("Club", back.getOwner().getName());
        // A copy that changes only the title, count, owner and flags still equals the original,
        // while changing the id from 4 to 5 makes it unequal.
        assertEquals(narrative, narrative.copy(4, -5, "Other", 0, null, null, Collections.emptyList(), true, false, false, false, null));
        assertNotEquals(narrative, narrative.copy(5, -5, "Trips", 10, null, owner, Collections.emptyList(), false, true, false, true, null));
    }

    @Test
    public void suggestColoursParseWithAndWithoutAlpha() {
        // An eight-digit colour is read as RRGGBBAA and reordered to ARGB, so FF000080 gives
        // 0x80FF0000. Six digits get full alpha, and other lengths give 0.
        assertEquals(0x80FF0000, SituationalSuggestKt.hex2Argb("FF000080"));
        assertEquals(0xFF00FF00, SituationalSuggestKt.hex2Argb("00FF00"));
        assertEquals(0, SituationalSuggestKt.hex2Argb("F0"));
    }

    @Test
    public void photoFilterTakesAlbumsAsPhotosAndTheExtractorClearsTheSelection() {
        Photo photo = new Photo();
        photo.isSelected = true;
        // An album attachment counts as a photo attachment, and extracting the photo also clears
        // its isSelected flag.
        assertTrue(PhotoAttachmentFilter.INSTANCE.isPhotoAttachment(new AlbumAttachment(photo)));
        assertEquals(photo, PhotoExtractor.INSTANCE.extractPhoto(new PhotoAttachment(photo)));
        assertFalse(photo.isSelected);
    }
}
