package com.vk.mentions;

/**
 * A view that offers page mentions while its text is typed.
 */
public interface MentionSuggestViewer {
}
