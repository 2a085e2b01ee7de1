package com.vk.navigation.interfaces;

/**
 * Marks a fragment that the host shows under the system's status bar, with its own toolbar.
 */
public interface FragmentWithSystemTopBar {
}
