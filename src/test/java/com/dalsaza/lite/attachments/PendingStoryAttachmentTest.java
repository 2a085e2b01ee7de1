/*
 * Round-trips a pending story attachment through the stream serializer in its photo form and in
 * its video form. It checks that each form keeps its own file or encoder parameters and leaves the
 * other one null. The story description is the file URI of the photo, or of the video preview. The
 * video test also writes the camera video parameters through an Android Parcel and reads them
 * back. Equality and hashCode must survive that, and both depend on the order of the integer list.
 */
package com.dalsaza.lite.attachments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.os.Parcel;

import com.vk.cameraui.entities.CameraStoryParams;
import com.vk.cameraui.entities.CameraVideoParameters;
import com.vk.core.serialize.Serializer;
import com.vk.dto.stories.model.StoryUploadParams;
import com.vk.stories.util.CameraVideoEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PendingStoryAttachmentTest {
    /**
     * Marshalls the story and reads it back with this class's loader.
     */
    private static PendingStoryAttachment roundTrip(PendingStoryAttachment value) {
        return Serializer.unmarshall(Serializer.marshall(value), PendingStoryAttachmentTest.class.getClassLoader());
    }

    @Test
    public void photoStoryRoundTripsTheSerializer() {
        File photo = new File("/sdcard/story.jpg");
        PendingStoryAttachment story = roundTrip(new PendingStoryAttachment(
                new CameraStoryParams(photo, new StoryUploadParams(), Arrays.asList(5, 3))));
        assertEquals(photo, story.getPhotoFile());
        assertNull(story.getVideoParameters());
        assertNotNull(story.getUploadParams());
        // For a photo story the description is the photo file's URI string.
        assertEquals(Uri.fromFile(photo).toString(), story.getStoryDescription());
    }

    @Test
    public void videoStoryRoundTripsTheSerializerAndParcel() {
        File preview = new File("/sdcard/preview.jpg");
        CameraVideoEncoder.Parameters encoder = new CameraVideoEncoder.Parameters(preview);
        PendingStoryAttachment story = roundTrip(new PendingStoryAttachment(
                new CameraStoryParams(encoder, new StoryUploadParams(), Arrays.asList(5, 3))));
        assertEquals(encoder, story.getVideoParameters());
        assertNull(story.getPhotoFile());
        // For a video story the description comes from the encoder's preview file, not from a
        // photo.
        assertEquals(Uri.fromFile(preview).toString(), story.getStoryDescription());

        CameraVideoParameters params = new CameraVideoParameters(encoder, Arrays.asList(5, 3));
        Parcel parcel = Parcel.obtain();
        params.writeToParcel(parcel, 0);
        // Rewinds the parcel before reading. Without this, reading would start after the written
        // data.
        parcel.setDataPosition(0);
        CameraVideoParameters back = CameraVideoParameters.CREATOR.createFromParcel(parcel);
        assertEquals(params, back);
        assertEquals(params.hashCode(), back.hashCode());
        // The same values in a different order, (3, 5) instead of (5, 3), must make the parameters
        // unequal.
        assertNotEquals(params, new CameraVideoParameters(encoder, Arrays.asList(3, 5)));
    }
}
