/*
 * Drives the story editor that appears once the camera's capture button is pressed. capture
 * launches the camera screen, presses capture, drains the main looper so the editor pager turns
 * visible, and returns the first photo editor, whose drawing state starts with one sticker.
 * Touches are built MotionEvents sent straight to views, and timed parts of the UI are advanced by
 * idling the main looper for set durations. The keyboard test sets API replies for products,
 * favourites, keywords, an animation and an image, with the image and animation URLs built from
 * the same server's host so those loads are answered and recorded like API calls.
 */
package com.vk.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.api.base.ApiStandIn;
import com.vk.attachpicker.stickers.StickersDrawingView;
import com.vk.cameraui.CameraFragment;
import com.vk.cameraui.CameraUIView;
import com.vk.navigation.Navigator;
import com.vk.stickers.StickerLongtapWindow;
import com.vk.stickers.StickersKeyboardView;
import com.vk.stickers.views.VKStickerImageView;
import com.vk.stories.editor.photo.PhotoCameraEditorView;
import com.vk.stories.view.StickerDeleteAreaView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    /**
     * Down time and event time are both now and the meta state is 0, so each event is a plain
     * touch at x, y.
     */
    private static MotionEvent event(int action, float x, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    private PhotoCameraEditorView capture() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Navigator(CameraFragment.class)
                .getIntent(RuntimeEnvironment.getApplication())).setup().get();
        CameraUIView camera = (CameraUIView) activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        camera.getCaptureButton().performClick();
        // The capture result is posted to the main looper; without draining it the pager would
        // still be hidden.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, camera.getEditorPager().getVisibility());
        return camera.getEditors().get(0);
    }

    @Test
    public void aCaptureOpensTheEditorWithTheShotAndTheDeleteAreaFollowsTheDrag() {
        PhotoCameraEditorView editor = capture();
        assertEquals(1, editor.getContentDrawingState().getStickers().size());
        // The overlay stays hidden while nothing is being dragged.
        assertEquals(View.GONE, editor.findViewById(R.id.overlay).getVisibility());

        StickersDrawingView drawing = editor.getContentDrawingView();
        // The centre of the editor is expected to fall inside the only sticker, so a down there
        // picks it up.
        float x = editor.getWidth() / 2f, y = editor.getHeight() / 2f;
        drawing.onTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        assertSame(editor.getContentDrawingState().getStickers().get(0), editor.getMovingSticker());
        // While a sticker is moving the drawing is not ready.
        assertFalse(editor.isDrawingReady());
        StickerDeleteAreaView area = editor.getDeleteAreaView();
        // Centre of the delete area, from its left, right, top and bottom bounds.
        float areaX = (area.getLeft() + area.getRight()) / 2f, areaY = (area.getTop() + area.getBottom()) / 2f;
        drawing.onTouchEvent(event(MotionEvent.ACTION_MOVE, areaX, areaY));
        assertEquals(View.VISIBLE, area.getVisibility());
        // The delete area fills over time: after 100 ms inside, the drag leaves for 50 ms and
        // comes back, and 300 ms more must still bring progress to exactly 1.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        drawing.onTouchEvent(event(MotionEvent.ACTION_MOVE, x, y));
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        drawing.onTouchEvent(event(MotionEvent.ACTION_MOVE, areaX, areaY));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(1f, area.getProgress(), 0.001f);
        // Releasing over the filled area deletes the sticker and clears the moving sticker.
        drawing.onTouchEvent(event(MotionEvent.ACTION_UP, areaX, areaY));
        assertTrue(editor.getContentDrawingState().getStickers().isEmpty());
        assertNull(editor.getMovingSticker());
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    public void theStickerActionOpensTheKeyboardWhoseOwnedStickersAreAddedAndPaidOnesStayUnpaid() throws Exception {
        // Pack Cats is free with stickers 11 and 12; pack Dogs has a merchant product and sticker
        // 21 with an animation_url; the "anim" and "sticker" answers serve the URLs that point at
        // the server's host.
        api.answer("store.getProducts", "{\"response\":{\"count\":2,\"items\":[{\"id\":1,\"title\":\"Cats\",\"free\":1,\"stickers\":[{\"sticker_id\":11,"
                + "\"images\":[{\"url\":\"" + api.server.host() + "/method/sticker\"}]},{\"sticker_id\":12}]},"
                + "{\"id\":2,\"title\":\"Dogs\",\"merchant_product_id\":\"dogs\",\"stickers\":[{\"sticker_id\":21,\"images\":[{\"url\":\"d.png\"}],"
                + "\"animation_url\":\"" + api.server.host() + "/method/anim\"}]}]}}")
                .answer("anim", "{\"v\":\"5.5.0\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":10,\"h\":10,\"layers\":[]}")
                .answer("store.getFavoriteStickers", "{\"response\":{\"count\":1,\"items\":[{\"sticker_id\":12}]}}")
                .answer("store.getStickersKeywords", "{\"response\":{\"dictionary\":[{\"words\":[\"hello\"],\"user_stickers\":[{\"sticker_id\":21},{\"sticker_id\":11}]}]}}")
                .answer("sticker", "image");
        PhotoCameraEditorView editor = capture();
        editor.findViewById(R.id.sticker_action).performClick();
        StickersKeyboardView keyboard = editor.getKeyboard();
        RecyclerView list = keyboard.getList();
        // Seven rows are expected, with the Favourites header at 0, the Cats header at 2 and the
        // paid sticker 21 at 6, and position 6 must be laid out before its view is read.
        Await.until(() -> list.getAdapter().getItemCount() == 7 && list.findViewHolderForAdapterPosition(6) != null);
        assertEquals("Favourites", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText());
        assertEquals("Cats", ((TextView) list.findViewHolderForAdapterPosition(2).itemView).getText());
        View paid = list.findViewHolderForAdapterPosition(6).itemView;
        assertNotNull(((VKStickerImageView) paid).getController());

        // Five pixels inside the item's top-left corner, in list coordinates, so the touch lands
        // on that sticker.
        float px = paid.getLeft() + 5, py = paid.getTop() + 5;
        StickerLongtapWindow preview = keyboard.getPreview();
        for (int press = 0; press < 2; press++) {
            list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, px, py));
            // Holding 600 ms passes the long-press delay and shows the preview window.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            assertTrue(preview.isShowing());
            assertEquals(21, preview.getSticker().id);
            // Waits for the animation fetched from the anim URL before releasing.
            Await.until(() -> preview.getAnimation().getComposition() != null);
            list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, px, py));
            assertFalse(preview.isShowing());
        }
        // Two long presses fetch the animation only once, so the second preview reuses the first
        // load.
        assertEquals(1, api.server.calls.stream().filter(c -> c.method.equals("anim")).count());

        // Tapping a paid sticker adds nothing and leaves the same keyboard open.
        paid.performClick();
        assertSame(keyboard, editor.getKeyboard());
        // setText is repeated on each poll because the keyword results may arrive after the first
        // search; the list reaches nine rows once the Suggested section shows.
        Await.until(() -> {
            keyboard.getSearch().setText("Hello");
            return list.getAdapter().getItemCount() == 9;
        });
        Await.until(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Suggested", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText());
        // Tapping the first suggested sticker adds a second sticker to the drawing and closes the
        // keyboard.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Await.until(() -> editor.getContentDrawingState().getStickers().size() == 2);
        assertNull(editor.getKeyboard());
    }
}
