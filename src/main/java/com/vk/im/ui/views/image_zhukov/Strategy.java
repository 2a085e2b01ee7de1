package com.vk.im.ui.views.image_zhukov;

/**
 * How a grid of images splits its items into rows.
 */
public interface Strategy {
    /** How many of {@code count} items each row holds, top row first. */
    int[] rows(int count);
}
