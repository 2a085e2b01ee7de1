/*
 * Round-trips each attachment type through the stream serializer and checks the fields that must
 * survive. It also checks the parsing, thumbnail and density rules some attachments apply. A
 * shared roundTrip helper runs every marshall and unmarshall pair. A second helper builds a market
 * album with a chosen image size. The pending-photo test writes a real JPEG with EXIF rotation, so
 * the attachment's bounds come from the file itself. It then checks which parts of its state
 * outlive the JSON form and the serializer.
 */
package com.dalsaza.lite.attachments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.SparseArray;

import com.dalsaza.lite.upload.tasks.MessagesPhotoUploadTask;
import com.dalsaza.lite.upload.tasks.WallPhotoUploadTask;
import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Good;
import com.vk.dto.common.GoodAlbum;
import com.vk.dto.common.ImageSize;
import com.vk.dto.music.MusicTrack;
import com.vk.dto.newsfeed.Owner;
import com.vk.dto.photo.Photo;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttachmentsTest {
    /**
     * Marshalls the value and unmarshalls it with this class's loader. The result is typed as the
     * input, so a creator that reads back the wrong class fails at the caller's use.
     */
    private static <T extends Serializer.StreamParcelable> T roundTrip(T value) {
        return Serializer.unmarshall(Serializer.marshall(value), AttachmentsTest.class.getClassLoader());
    }

    /**
     * Fixes the owner at -5 and the id at 7. The album's toString, "market_album-5_7", is built
     * from these two values. The single image size lets the thumb tests control the width and
     * height.
     */
    private static GoodAlbum album(String url, int width, int height) {
        GoodAlbum album = new GoodAlbum();
        album.ownerId = -5;
        album.id = 7;
        album.photo = new Photo();
        album.photo.sizes.add(new ImageSize(url, width, height));
        return album;
    }

    @Test
    public void everyCreatorRoundTrips() {
        assertEquals(Arrays.asList(3, 4), roundTrip(new FwdMessagesAttachment(Arrays.asList(3, 4))).messageIds);
        GiftAttachment gift = roundTrip(new GiftAttachment(9, new String[]{"a", "b", "c"}, 2));
        assertEquals(9, gift.giftId);
        assertEquals(2, gift.sortOrder);
        assertEquals("c", gift.imageUrls[2]);
        NoteAttachment note = roundTrip(new NoteAttachment("Title", 12, 34));
        assertEquals("Title", note.title);
        // The two numbers appear in constructor order in "note12_34".
        assertEquals("note12_34", note.toString());
        assertEquals("Note", note.getTypeLabel());
        assertEquals("market_album-5_7", roundTrip(new MarketAlbumAttachment(album("u", 600, 400))).toString());
        Good good = new Good();
        good.id = 3;
        assertEquals(3, roundTrip(new MarketAttachment(good)).good.id);
        StickerAttachment sticker = roundTrip(new StickerAttachment(5, "s.png"));
        assertEquals(5, sticker.id);
        assertEquals("s.png", sticker.imageUrl);
        MusicTrack track = new MusicTrack("/sdcard/a.mp3");
        PendingAudioAttachment audio = new PendingAudioAttachment(track);
        // The upload id set before the round trip must survive it. It must also become the id of
        // the upload task created afterwards.
        audio.setUploadId(77);
        audio = roundTrip(audio);
        assertEquals(77, audio.getUploadId());
        assertEquals("/sdcard/a.mp3", audio.track.filePath);
        assertEquals(77, audio.createAudioUploadTask().getId());
    }

    @Test
    public void videoSnippetParsesWithItsOwnerAndRoundTrips() throws Exception {
        SparseArray<Owner> owners = new SparseArray<>();
        owners.put(-3, new Owner(-3, "Club", "club.png"));
        // The owners map is keyed by owner id, so the video's owner_id of -3 picks up the name
        // "Club".
        VideoSnippetAttachment snippet = VideoSnippetAttachment.parse(new JSONObject("{\"video\":{\"id\":7,\"owner_id\":-3,"
                + "\"title\":\"Clip\"},\"link\":{\"url\":\"http://a.b\"},\"title\":\"T\",\"domain\":\"a.b\","
                + "\"button\":{\"title\":\"Open\",\"action\":{\"type\":\"open_url\",\"url\":\"http://c.d\"}}}"), owners);
        assertEquals("Club", snippet.video.ownerName);
        assertEquals(15, snippet.getType());
        assertTrue(snippet.isSnippet());
        snippet = roundTrip(snippet);
        assertEquals("Clip", snippet.video.title);
        assertEquals("http://a.b", snippet.getLink().getUrl());
        assertEquals("T", snippet.getTitle());
        // The JSON has no subtitle, so the getter returns null.
        assertNull(snippet.getSubtitle());
        assertEquals("a.b", snippet.getDomain());
        assertEquals("Open", snippet.getButtonText());
        assertEquals("http://c.d", snippet.getButton().getUrl());
        // A snippet with only a video id parses with a null link and a null button. These nulls
        // must also survive the serializer.
        snippet = roundTrip(VideoSnippetAttachment.parse(new JSONObject("{\"video\":{\"id\":8}}"), owners));
        assertNull(snippet.getLink());
        assertNull(snippet.getButton());
    }

    @Test
    public void nullGoodGivesNoMarketAttachmentAndGiftPreviewFollowsDensity() {
        // Marshalling a market attachment with no good reads back as null, not as an empty
        // attachment.
        assertNull(roundTrip(new MarketAttachment(null)));
        GiftAttachment gift = new GiftAttachment(1, new String[]{"small", "medium", "large"}, 0);
        // The default density picks the middle URL. The test then changes the qualifiers to
        // xxhdpi, so this order of asserts matters: afterwards the last URL is picked.
        assertEquals("medium", gift.getPreviewUrl());
        RuntimeEnvironment.setQualifiers("xxhdpi");
        assertEquals("large", gift.getPreviewUrl());
    }

    @Test
    public void marketAlbumGifWithoutSizeGetsAFixedThumb() {
        // A zero-sized GIF gets a fixed thumb width of 432 and uses its own URL as the thumb. A
        // zero-sized JPEG keeps width 0.
        MarketAlbumAttachment gif = new MarketAlbumAttachment(album("x.gif", 0, 0));
        assertEquals(432, gif.getThumbWidth());
        assertEquals("x.gif", gif.getThumbUrl());
        assertEquals(0, new MarketAlbumAttachment(album("x.jpg", 0, 0)).getThumbWidth());
        assertEquals(2, gif.getAttachmentType());
    }

    @Test
    public void pendingPhotoReadsRotatedBoundsAndKeepsOnlyFileIdAndSizeThroughTheSerializer() throws Exception {
        // Writes a 40×30 JPEG and marks it rotated by 90 degrees in EXIF. The attachment must
        // therefore report the swapped bounds, 30 wide and 40 high.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        String uri = Uri.fromFile(file).toString();

        PendingPhotoAttachment photo = new PendingPhotoAttachment(uri);
        assertEquals(30, photo.getWidth());
        assertEquals(40, photo.getHeight());
        // Appending "x" points at a file that does not exist, so the width reads 0. It still gets
        // a distinct upload id.
        PendingPhotoAttachment missing = new PendingPhotoAttachment(uri + "x");
        assertEquals(0, missing.getWidth());
        assertNotEquals(photo.getUploadId(), missing.getUploadId());

        // The JSON form keeps the file URI and tags itself with the simple class name as "type".
        assertEquals(uri, PendingPhotoAttachment.fromJson(photo.toJson()).getFileUri());
        assertEquals("PendingPhotoAttachment", photo.toJson().getString("type"));

        // Before the round trip, the wall flag and owner -8 select a wall upload task. After the
        // serializer only the file, upload id and size are kept. The restored copy therefore
        // builds a messages task, yet equals the original and keeps its upload id.
        photo.setWallUpload(true);
        photo.setOwnerId(-8);
        assertTrue(photo.createPhotoUploadTask() instanceof WallPhotoUploadTask);
        PendingPhotoAttachment restored = roundTrip(photo);
        assertEquals(photo, restored);
        assertEquals(photo.getUploadId(), restored.getUploadId());
        assertEquals(30, restored.getWidth());
        assertTrue(restored.getUploadTask() instanceof MessagesPhotoUploadTask);
        assertEquals(photo.getUploadId(), restored.createPhotoUploadTask().getId());
        // Two attachments with null URIs are expected to be unequal.
        assertFalse(new PendingPhotoAttachment((String) null).equals(new PendingPhotoAttachment((String) null)));
    }
}
