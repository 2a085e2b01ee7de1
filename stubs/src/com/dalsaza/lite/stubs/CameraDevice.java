package com.dalsaza.lite.stubs;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the device's camera (a device, not rebuilt): a picture is a plain grey frame, written as a JPEG.
 */
public class CameraDevice {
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
