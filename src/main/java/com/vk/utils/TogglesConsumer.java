/*
 * Applies each received toggle result by passing its version, toggles and A/B tests to
 * FeatureManager.applyToggles in a single call; the shared INSTANCE can serve as the handler for a
 * toggle stream.
 */
package com.vk.utils;

import com.vk.api.a.ToggleResult;
import com.vk.toggle.FeatureManager;

import io.reactivex.functions.Consumer;

public final class TogglesConsumer<T> implements Consumer<ToggleResult> {
    public static final TogglesConsumer INSTANCE = new TogglesConsumer();

    TogglesConsumer() {
    }

    @Override
    public final void accept(ToggleResult result) {
        FeatureManager.applyToggles(result.getVersion(), result.getToggles(), result.getAbTests());
    }
}
