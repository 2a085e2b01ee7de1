/*
 * Enum of the two composing kinds: TEXT and AUDIO.
 */
package com.vk.im.engine.models.typing;

public enum ComposingType {
    TEXT, AUDIO
}
