package com.vk.media.player;

import android.graphics.SurfaceTexture;

/**
 * Receives a surface texture with its size, plus a flag and a callback tied to closing files.
 */
public interface SurfaceTextureListener {

     /**
      * Notifies that the surface texture is ready.
      */
     void onSurfaceTextureReady(SurfaceTexture surface, int width, int height,  boolean last, Runnable onFilesClosingCallback);
}
