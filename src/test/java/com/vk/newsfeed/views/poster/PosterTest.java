/*
 * Robolectric tests of the poster part of the posting screen, with native graphics so that drawn
 * bitmaps hold real pixels. The first test uploads a red 4x4 PNG to the api rule's server and
 * attaches a photo whose only size points at that upload. It then redraws the poster's first child
 * until its centre turns red. The second test types text and checks that an address gets a
 * LinkSpan and an @-word gets a PosterMentionSpan, and that both paint with the field's link
 * colour.
 */
package com.vk.newsfeed.views.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.ViewGroup;

import com.dalsaza.lite.Await;
import com.vk.api.base.ApiStandIn;
import com.vk.newsfeed.posting.viewpresenter.poster.PosterMentionSpan;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.vk.newsfeed.posting.PostingPiecesTest.openPosting;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    /**
     * Child 2 of the fragment root is the poster group; its child 0 is the drawn layer and its
     * child 1 is the text field.
     */
    private static ViewGroup poster(Activity activity) {
        return (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
    }

    @Test
    public void posterDrawsTheAttachedPhotoOverTheWholeView() throws Exception {
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the bytes.
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("photo", "p.png", RequestBody.create(MediaType.parse("image/png"), png.toByteArray())).build();
        // The upload runs synchronously before the screen opens, and the response is closed to
        // release its connection.
        new OkHttpClient().newCall(new Request.Builder().url(api.server.host() + "/upload").post(body).build()).execute().close();
        String url = api.server.host() + "/upload/1";

        ViewGroup poster = poster(openPosting("[{\"type\":\"photo\",\"photo\":{\"id\":1,\"sizes\":[{\"url\":\"" + url + "\",\"width\":4,\"height\":4}]}}]"));
        // The target bitmap takes the poster's laid-out size, which exists only because
        // openPosting makes the activity visible.
        Bitmap screen = Bitmap.createBitmap(poster.getWidth(), poster.getHeight(), Bitmap.Config.ARGB_8888);
        // The layer takes the picture on the main thread once it is loaded.
        Await.until(() -> {
            // The layer is drawn again on every poll, because the picture arrives after a network
            // load.
            poster.getChildAt(0).draw(new Canvas(screen));
            return screen.getPixel(poster.getWidth() / 2, poster.getHeight() / 2) == Color.RED;
        });
        // A pixel near the top-left corner is red as well as the centre, which shows that the
        // picture covers the whole view and not just the middle.
        assertEquals(Color.RED, screen.getPixel(2, 2));
    }

    @Test
    public void typedAddressesBecomeUnderlinedLinksAndMentionsTakeTheLinkColour() {
        PosterEditText text = (PosterEditText) poster(openPosting(null)).getChildAt(1);
        text.setText("see https://vk.com/club now @anna");
        Spanned typed = text.getText();
        LinkSpan[] links = typed.getSpans(0, text.length(), LinkSpan.class);
        assertEquals(1, links.length);
        // The link starts at index 4, right after "see ".
        assertEquals(4, typed.getSpanStart(links[0]));
        TextPaint paint = new TextPaint();
        links[0].updateDrawState(paint);
        assertTrue(paint.isUnderlineText());
        assertEquals(text.getLinkColor(), paint.getColor());

        PosterMentionSpan[] mentions = typed.getSpans(0, text.length(), PosterMentionSpan.class);
        assertEquals(1, mentions.length);
        assertEquals("@anna", typed.subSequence(typed.getSpanStart(mentions[0]), typed.getSpanEnd(mentions[0])).toString());
        // The paint is set to black first, so the assertion below shows that the mention span
        // itself set the link colour.
        paint.setColor(Color.BLACK);
        mentions[0].updateDrawState(paint);
        assertEquals(text.getLinkColor(), paint.getColor());
    }
}
