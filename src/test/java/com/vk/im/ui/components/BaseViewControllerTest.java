package com.vk.im.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalsaza.lite.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseViewControllerTest {
    @Test
    public void lifecycleRunsInOrderAndEndsAtDestroy() {
        StringBuilder log = new StringBuilder();
        BaseViewController vc = new BaseViewController() {
            @Override
            protected View createView(LayoutInflater inflater, ViewGroup container) {
                return new TextView(container.getContext());
            }

            @Override
            protected void onStart() {
                log.append("start ");
            }

            @Override
            protected void onStop() {
                log.append("stop ");
            }

            @Override
            protected void onDestroy() {
                log.append("destroy");
            }
        };
        FrameLayout container = new FrameLayout(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertThrows(IllegalStateException.class, vc::start);
        View view = vc.inflate(container);
        assertTrue("touches stop at the controller's view", view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertThrows(IllegalStateException.class, () -> vc.inflate(container));
        vc.start();
        vc.start();
        vc.stop();
        vc.stop();
        vc.destroy();
        assertEquals("start stop destroy", log.toString());
        assertThrows(IllegalStateException.class, vc::start);
    }
}
