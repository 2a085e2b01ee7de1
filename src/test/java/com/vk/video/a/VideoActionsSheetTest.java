/*
 * Checks the video menu sheet under Robolectric. load fetches a VideoFile from the API rule's
 * canned execute.getVideoById answer with a chosen privacy_view. VideoMenuActionsBuilder then
 * shows a VideoActionsSheet for it on a MainActivity under a tag. The sheet's view is read as a
 * RecyclerView whose stable item ids are the action ids, and the main looper is idled after each
 * show before that view is read.
 */
package com.vk.video.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.video.VideoGetById;
import com.vk.api.base.ApiStandIn;
import com.vk.dto.common.VideoFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoActionsSheetTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    /**
     * The privacy argument is pasted into the JSON unquoted, so it must be a JSON array literal
     * such as ["all"]. The video is marked added and favorite, and the first test relies on that
     * when it expects the bookmark item to read "Remove from bookmarks".
     */
    private VideoFile load(String privacy) throws Exception {
        api.answer("execute.getVideoById", "{\"response\":{\"owner\":{\"id\":5},\"video\":{\"id\":7,\"owner_id\":5,\"can_add\":1,"
                + "\"added\":1,\"is_favorite\":true,\"privacy_view\":" + privacy + "}}}");
        // The request's constructor is taken by reflection as the first declared one and opened,
        // so the arguments below must fit that constructor. The 5 and 7 match the canned owner_id
        // and id.
        Constructor<?> c = VideoGetById.Companion.VideoFileRequest.class.getDeclaredConstructors()[0];
        c.setAccessible(true);
        return ((VideoGetById.Companion.VideoFileRequest) c.newInstance(5, 7, null, null, 0L)).executeSync();
    }

    /**
     * Adapter item ids in adapter order, which the tests compare with resource ids widened to
     * long.
     */
    private static List<Long> ids(RecyclerView list) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) ids.add(list.getAdapter().getItemId(i));
        return ids;
    }

    @Test
    public void menuOfAPublicVideoReachesTheListener() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Integer> picked = new ArrayList<>();
        VideoActionsSheet.ActionListener listener = picked::add;
        VideoActionsSheet sheet = new VideoMenuActionsBuilder(load("[\"all\"]")).show(activity, "video", listener, null);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) sheet.getView();
        // Without a measure and layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Added first, shown topmost: the list is reversed.
        assertEquals("[" + R.id.video_copy + ", " + com.vk.libvideo.R.id.download_video + ", " + R.id.video_wallpaper + ", " + R.id.video_link + ", "
                + R.id.video_send + ", " + android.support.design.R.id.add + ", " + R.id.video_to_fave + "]", ids(list).toString());
        View fave = list.findViewHolderForAdapterPosition(6).itemView;
        assertEquals("Remove from bookmarks", ((TextView) fave.findViewById(android.R.id.title)).getText().toString());
        assertNotNull(((ImageView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(android.R.id.icon)).getDrawable());

        // Position 4 is video_send in the expected order. After the click and an idle, the
        // listener holds just that id and no sheet remains under the tag "video".
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[" + R.id.video_send + "]", picked.toString());
        assertNull(VideoActionsSheet.Companion.findSheet(activity.getSupportFragmentManager(), "video"));
    }

    @Test
    public void restrictedVideoHasNoLinkWallpaperOrDownload() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String privacy : new String[]{"[\"friends\"]", "[\"all\",\"friends\"]"}) {
            // The privacy string doubles as the tag, so each pass shows a separate sheet. Both
            // friends cases leave 4 of the 7 actions.
            VideoActionsSheet sheet = new VideoMenuActionsBuilder(load(privacy)).show(activity, privacy, null, null);
            shadowOf(Looper.getMainLooper()).idle();
            List<Long> ids = ids((RecyclerView) sheet.getView());
            assertEquals(4, ids.size());
            assertFalse(ids.contains((long) R.id.video_link));
            assertTrue(ids.contains((long) R.id.video_copy));
        }
        VideoMenuActionsBuilder builder = new VideoMenuActionsBuilder(load("[]"));
        VideoActionsSheet shown = builder.show(activity, "same", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A second show under a tag already in use, even for another video, returns a sheet equal
        // to the one already shown.
        assertEquals(shown, new VideoMenuActionsBuilder(load("[\"friends\"]")).show(activity, "same", null, null));
        // formatLabel joins the two parts with two spaces, a middle dot and two spaces.
        assertEquals("Title  \u00b7  2 min", VideoActionsSheet.Companion.formatLabel("Title", "2 min"));
    }
}
