/*
 * Singleton holding one static RxBus of CoverUploadEvent, so every getBus caller publishes to and
 * listens on the same bus.
 */
package com.vk.webapp;

import com.vk.rx.RxBus;

public final class CoverUploadEventBus {
    public static final CoverUploadEventBus INSTANCE = new CoverUploadEventBus();
    private static final RxBus<CoverUploadEvent> bus = new RxBus();

    private CoverUploadEventBus() {
    }

    public final RxBus<CoverUploadEvent> getBus() {
        return bus;
    }
}
