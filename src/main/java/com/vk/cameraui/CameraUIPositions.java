/*
 * Holds the camera screen's controls, each set separately, and on each layout call gives every
 * held control new FrameLayout params with a gravity and a bottom margin. These params take effect
 * only in a FrameLayout parent. The layout calls can come in any order, since each one touches
 * only its own controls.
 */
package com.vk.cameraui;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.vk.core.util.Screen;

/**
 * Places the camera screen's controls in its frame: the control rows at the top and bottom edges, the side controls
 * at mid height, the masks above the buttons, the capture button in the middle of the bottom row, gallery and switch
 * on either side of it.
 */
public class CameraUIPositions {
    private View topControls, bottomControls, leftControl, rightControl, broadcastFriends, masksView, galleryButton, captureButton, switchButton;

    public void setTopControls(View view) { topControls = view; }

    public void setBottomControls(View view) { bottomControls = view; }

    public void setLeftControl(View view) { leftControl = view; }

    public void setRightControl(View view) { rightControl = view; }

    public void setBroadcastFriends(View view) { broadcastFriends = view; }

    public void setMasksView(View view) { masksView = view; }

    public void setGalleryButton(View view) { galleryButton = view; }

    public void setCaptureButton(View view) { captureButton = view; }

    public void setSwitchButton(View view) { switchButton = view; }

    private static void place(View view, int gravity, int bottomMargin) {
        // A control that was never set is skipped, so any subset can be laid out.
        if (view == null) return;
        // Built from the current params, so width and height carry over; margins other than the
        // bottom one start at zero.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.getLayoutParams());
        params.gravity = gravity;
        params.bottomMargin = bottomMargin;
        view.setLayoutParams(params);
    }

    public void layoutTopControls() {
        place(topControls, Gravity.TOP, 0);
        place(broadcastFriends, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0);
        place(leftControl, Gravity.START | Gravity.CENTER_VERTICAL, 0);
        place(rightControl, Gravity.END | Gravity.CENTER_VERTICAL, 0);
    }

    public void layoutMasks() {
        // 160 dp from the bottom puts the masks above the buttons, which sit 72 dp up.
        place(masksView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Screen.dp(160));
    }

    public void layoutBottomControls() {
        place(bottomControls, Gravity.BOTTOM, 0);
    }

    public void layoutButtons() {
        // All three buttons share one margin, so their bottom edges line up.
        int margin = Screen.dp(72);
        place(galleryButton, Gravity.BOTTOM | Gravity.START, margin);
        place(captureButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, margin);
        place(switchButton, Gravity.BOTTOM | Gravity.END, margin);
    }
}
