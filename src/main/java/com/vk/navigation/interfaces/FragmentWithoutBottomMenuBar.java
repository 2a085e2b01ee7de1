package com.vk.navigation.interfaces;

/**
 * Marks a fragment that the host shows without the bottom menu bar.
 */
public interface FragmentWithoutBottomMenuBar {
}
