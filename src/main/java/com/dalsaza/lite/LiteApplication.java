package com.dalsaza.lite;

import android.app.Application;

import com.dalsaza.lite.d.JobsHelper;
import com.vk.core.util.AppContextHolder;

/**
 * Sets the app up at start.
 */
public class LiteApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.context = this;
        JobsHelper.registerSerializers();
        JobsHelper.enqueuePayload();
    }
}
