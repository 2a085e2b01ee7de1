/*
 * Pictures are always 720x1280 regardless of preview sizes; write failures throw
 * IllegalStateException.
 */
package com.dalsaza.lite.stubs;

import android.graphics.Bitmap;
import android.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device's camera (a device, not rebuilt): a picture is a plain grey frame, written as a JPEG;
 * it offers two preview sizes.
 */
public class CameraDevice {
    /** The preview sizes the camera offers. */
    public List<Size> getPreviewSizes() {
        return Arrays.asList(new Size(1280, 720), new Size(1920, 1080));
    }

    public void takePicture(File file) {
        Bitmap frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xff808080);
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
