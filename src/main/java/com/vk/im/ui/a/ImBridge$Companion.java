/*
 * A single stateless instance, reached through INSTANCE; the private constructor allows no other.
 */
package com.vk.im.ui.a;

/**
 * The bridge interface's companion: no state of its own.
 */
public final class ImBridge$Companion {
    public static final ImBridge$Companion INSTANCE = new ImBridge$Companion();

    private ImBridge$Companion() {
    }
}
