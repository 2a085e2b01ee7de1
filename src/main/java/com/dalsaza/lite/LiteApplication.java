/*
 * Sets up app-wide state in onCreate in a fixed order. It first stores the shared context in
 * AppContextHolder, then sets the user and model providers, registers the doze receiver and the
 * job serializers, queues the payload job, configures and starts Fresco, and finally starts the
 * messaging engine, its bridge and the verification error listener.
 */
package com.dalsaza.lite;

import android.app.Application;

import com.vk.common.receivers.DozeModeReceiver;
import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.d.JobsHelper;
import com.dalsaza.lite.im.ImBridgeImpl;
import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.im.ui.bridges.ImBridgeProvider;
import com.vk.dto.ModelConfig;
import com.vk.core.util.AppContextHolder;
import com.vk.bridges.UsersBridgeHolderKt;
import com.vk.e.VkUsersBridge;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.vk.verification.impl.VerificationUncaughtExceptionListener;
import ru.mail.libverify.api.Verification;

/**
 * Sets the app up at start.
 */
public class LiteApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.context = this;
        UsersBridgeHolderKt.setUsersBridge(VkUsersBridge.INSTANCE);
        // The lambda reads the uid on every call, so it follows whichever account is current at
        // that moment.
        ModelConfig.provider = () -> VKAccountManager.getCurrent().getUid();
        DozeModeReceiver.Companion.registerReceiver(this);
        JobsHelper.registerSerializers();
        JobsHelper.enqueuePayload();
        ImagePipelineConfig.Builder images = ImagePipelineConfig.newBuilder(this);
        // When there is no native library folder, Fresco is switched to Java buffers with native
        // code disabled. With a folder present, the builder keeps its defaults.
        if (getApplicationInfo().nativeLibraryDir == null) {
            // Robolectric, the app's host here, gives no native library folder: Fresco decodes and buffers in Java.
            SoLoader.setInTestMode();
            images.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).experiment().setNativeCodeDisabled(true);
        }
        // Initialisation uses the builder only after the changes above have been applied to it.
        Fresco.initialize(this, images.build());
        ImEngineProvider.init(this);
        ImBridgeProvider.set(ImBridgeImpl.INSTANCE);
        Verification.setUncaughtExceptionListener(VerificationUncaughtExceptionListener.INSTANCE);
    }
}
