package com.vk.stories.editor.base;

/**
 * The kinds of sticker content the story editor handles.
 */
enum Type {
   STICKER,
   EMOJI,
   LOTTIE,
   GIF;
}
