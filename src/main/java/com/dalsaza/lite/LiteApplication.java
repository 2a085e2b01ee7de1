package com.dalsaza.lite;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.vk.common.receivers.DozeModeReceiver;
import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.d.JobsHelper;
import com.vk.dto.ModelConfig;
import com.vk.core.util.AppContextHolder;

/**
 * Sets the app up at start.
 */
public class LiteApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.context = this;
        // The build ships no native libraries: SoLoader gets no library folders and Fresco decodes in Java.
        SoLoader.setInTestMode();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).experiment().setNativeCodeDisabled(true).build());
        ModelConfig.provider = () -> VKAccountManager.getCurrent().getUid();
        DozeModeReceiver.Companion.registerReceiver(this);
        JobsHelper.registerSerializers();
        JobsHelper.enqueuePayload();
    }
}
