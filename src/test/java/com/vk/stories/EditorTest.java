package com.vk.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dalsaza.lite.MainActivity;
import com.vk.attachpicker.stickers.StickersDrawingView;
import com.vk.stories.editor.photo.PhotoCameraEditorView;
import com.vk.stories.view.StickerDeleteAreaView;
import com.vk.stories.view.StoriesViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private static MotionEvent event(int action, float x, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void photoEditorKeepsOneImageAndDeletesAStickerDroppedOnTheDeleteArea() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PhotoCameraEditorView editor = new PhotoCameraEditorView(activity);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(editor);
        activity.setContentView(frame);
        ShadowLooper.idleMainLooper();
        assertTrue(editor.isDrawingReady());

        editor.setImage(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        editor.setImage(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888));
        assertEquals(1, editor.getContentDrawingState().getStickers().size());

        StickersDrawingView drawing = editor.getContentDrawingView();
        float x = editor.getWidth() / 2f, y = editor.getHeight() / 2f;
        drawing.onTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        assertSame(editor.getContentDrawingState().getStickers().get(0), editor.getMovingSticker());
        assertFalse(editor.isDrawingReady());
        StickerDeleteAreaView area = editor.getDeleteAreaView();
        float areaX = (area.getLeft() + area.getRight()) / 2f, areaY = (area.getTop() + area.getBottom()) / 2f;
        drawing.onTouchEvent(event(MotionEvent.ACTION_MOVE, areaX, areaY));
        assertEquals(View.VISIBLE, area.getVisibility());
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1f, area.getProgress(), 0.001f);
        drawing.onTouchEvent(event(MotionEvent.ACTION_UP, areaX, areaY));
        assertTrue(editor.getContentDrawingState().getStickers().isEmpty());
        assertNull(editor.getMovingSticker());
    }

    @Test
    public void storiesPagerScalesItsScrollAndLocksSwipesForHalfASecond() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StoriesViewPager pager = new StoriesViewPager(activity);
        pager.setScrollDurationFactor(2);
        pager.lockSwipe();
        assertTrue(pager.isSwipeLocked());
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        assertFalse(pager.isSwipeLocked());
    }
}
