package com.vk.dto.newsfeed.entries.widget;

/**
 * A community widget shown on its page.
 */
public class Widget {
}
