/*
 * Immutable holder of the context, engine, bridge and selection mode that a dialogs list presenter
 * is built with. All four are fixed at construction and read through getters.
 */
package com.vk.im.ui.components.dialogs_list;

import android.content.Context;

import com.vk.im.engine.ImEngine;
import com.vk.im.ui.a.ImBridge;

/**
 * What a dialogs list presenter is built with.
 */
public class DialogsListConfig {
    private final Context context;
    private final ImEngine engine;
    private final ImBridge bridge;
    private final SelectionMode selectionMode;

    public DialogsListConfig(Context context, ImEngine engine, ImBridge bridge, SelectionMode selectionMode) {
        this.context = context;
        this.engine = engine;
        this.bridge = bridge;
        this.selectionMode = selectionMode;
    }

    public Context getContext() {
        return context;
    }

    public ImEngine getEngine() {
        return engine;
    }

    public ImBridge getBridge() {
        return bridge;
    }

    public SelectionMode getSelectionMode() {
        return selectionMode;
    }
}
