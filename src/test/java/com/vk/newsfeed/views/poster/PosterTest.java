package com.vk.newsfeed.views.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;

import com.dalsaza.lite.Await;
import com.vk.api.base.ApiStandIn;
import com.vk.dto.common.Image;
import com.vk.imageloader.VKImageLoader;
import com.vk.newsfeed.posting.viewpresenter.poster.PosterMentionSpan;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Test
    public void layerDrawsTheLoadedImageOverTheWholeViewAndNothingWithoutOne() throws Exception {
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("photo", "p.png", RequestBody.create(MediaType.parse("image/png"), png.toByteArray())).build();
        new OkHttpClient().newCall(new Request.Builder().url(api.server.host() + "/upload").post(body).build()).execute().close();
        String url = api.server.host() + "/upload/1";

        PosterParallaxImageLayer layer = new PosterParallaxImageLayer(new View(RuntimeEnvironment.getApplication()), 1.2f);
        layer.setSize(100, 100);
        layer.setImage(new Image(new JSONArray().put(new JSONObject().put("url", url).put("width", 4).put("height", 4))), false, false, false);
        Await.until(() -> VKImageLoader.INSTANCE.isInCache(url));
        layer.setParallaxOffset(1f, 1f);
        Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The layer takes the cached picture on the main thread, a moment after the cache has it.
        Await.until(() -> {
            layer.draw(new Canvas(screen));
            return screen.getPixel(2, 2) != 0;
        });
        assertEquals(Color.RED, screen.getPixel(2, 2));

        layer.setImage(null, false, false, false);
        screen.eraseColor(Color.TRANSPARENT);
        layer.draw(new Canvas(screen));
        assertEquals(Color.TRANSPARENT, screen.getPixel(50, 50));
    }

    @Test
    public void typedAddressesBecomeUnderlinedLinksAndDisabledMentionsDrawPlain() {
        PosterEditText text = new PosterEditText(RuntimeEnvironment.getApplication());
        text.setText("see https://vk.com/club now");
        LinkSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), LinkSpan.class);
        assertEquals(1, links.length);
        assertEquals(4, ((Spanned) text.getText()).getSpanStart(links[0]));
        TextPaint paint = new TextPaint();
        links[0].updateDrawState(paint);
        assertTrue(paint.isUnderlineText());
        assertEquals(text.getLinkColor(), paint.getColor());

        PosterMentionSpan mention = new PosterMentionSpan(Color.BLUE, Color.GRAY);
        paint.setColor(Color.BLACK);
        mention.updateDrawState(paint);
        assertEquals(Color.BLUE, paint.getColor());
        mention.setEnabled(false);
        paint.setColor(Color.BLACK);
        mention.updateDrawState(paint);
        assertEquals(Color.BLACK, paint.getColor());
        assertFalse(paint.isUnderlineText());
    }
}
