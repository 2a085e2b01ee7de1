/*
 * Tests three views: ExTextView's link spans, the image picker built by ImagePickerBuilder, and
 * VideoAutoPlayHolder's title binding. built runs a builder against an ActivityLauncher that only
 * records the intent. The picker intent can then be inspected and used to start
 * ImagePickerActivity under Robolectric. The picker test covers both rows of its dialog: one
 * returns an option index and the other forwards a multi-select gallery result trimmed to the
 * limit.
 */
package com.dalsaza.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalsaza.lite.ui.holder.video.VideoAutoPlayHolder;
import com.vk.dto.common.VideoFile;
import com.vk.navigation.ActivityLauncher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    @Test
    public void linksDrawWithoutUnderlineInThePressedStateColour() {
        ExTextView view = new ExTextView(RuntimeEnvironment.getApplication(), null);
        view.setText(Html.fromHtml("see <a href=\"http://a.b\">this</a>"));
        // HTML text leaves exactly one URLSpanNoUnderline for the single link, and the span keeps
        // its url.
        ExTextView.URLSpanNoUnderline[] spans = ((Spanned) view.getText()).getSpans(0, view.length(), ExTextView.URLSpanNoUnderline.class);
        assertEquals(1, spans.length);
        assertEquals("http://a.b", spans[0].getURL());
        TextPaint paint = new TextPaint();
        paint.drawableState = new int[0];
        spans[0].updateDrawState(paint);
        assertFalse(paint.isUnderlineText());
        assertEquals(-13936518, paint.getColor());
        // Pressing the view changes the colour that the same span gives the paint, so the span
        // follows the view's pressed state.
        view.setPressed(true);
        spans[0].updateDrawState(paint);
        assertEquals(-1, paint.getColor());
    }

    private static Intent built(ImagePickerBuilder builder) {
        // A one-element array lets the anonymous launcher hand the intent back. 5 is the request
        // code passed through.
        Intent[] started = new Intent[1];
        builder.startForResult(new ActivityLauncher() {
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }

            public void startActivityForResult(Intent intent, int requestCode) {
                started[0] = intent;
            }
        }, 5);
        return started[0];
    }

    @Test
    public void pickerTakesTheBuildersExtrasAndAnswersACustomButtonOrTheGalleryUpToTheLimit() {
        // The builder sets a limit of 2 and two custom entries. No type extra appears when none
        // was chosen, and a builder with no custom entries adds no custom extra.
        Intent intent = built(new ImagePickerBuilder().setLimit(2).addCustom("Camera", true).addCustom("Skip", false).setNoThumbs(true));
        assertTrue(intent.getBooleanExtra("no_thumbs", false));
        assertFalse(intent.hasExtra("type"));
        assertFalse(built(new ImagePickerBuilder()).hasExtra("custom"));

        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Two rows are listed. Clicking row 0 returns option 0 as the result, and row 1 starts the
        // gallery below.
        assertEquals(2, dialog.getListView().getCount());
        dialog.getListView().performItemClick(null, 0, 0);
        assertEquals(0, shadowOf(picker).getResultIntent().getIntExtra("option", -1));

        // A fresh picker is built because the first one has already set its result.
        picker = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertTrue(gallery.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        ClipData clip = ClipData.newRawUri("", Uri.parse("content://a/1"));
        clip.addItem(new ClipData.Item(Uri.parse("content://a/2")));
        clip.addItem(new ClipData.Item(Uri.parse("content://a/3")));
        Intent chosen = new Intent();
        chosen.setClipData(clip);
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, chosen);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Three uris are returned, but only the first two are kept, matching the limit of 2.
        assertEquals("[content://a/1, content://a/2]", shadowOf(picker).getResultIntent().getStringArrayListExtra("images").toString());
    }

    @Test
    public void videoRowShowsTheTitle() throws Exception {
        VideoAutoPlayHolder holder = new VideoAutoPlayHolder(new FrameLayout(RuntimeEnvironment.getApplication()));
        holder.bind(new VideoFile(new JSONObject("{\"title\":\"Clip\"}")));
        // Binding a VideoFile parsed from JSON puts its title into the row's title view.
        assertEquals("Clip", ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
    }
}
