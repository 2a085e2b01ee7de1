package com.vk.stories.editor.base;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

/**
 * Pairs each emitted bitmap with the flag captured at creation, so the flag travels along with it.
 */
class StickerEditorViewListener$1 implements Function<Bitmap, StickerEditorViewListener.BitmapResult> {
   final boolean flag;
   final StickerEditorViewListener listener;

   StickerEditorViewListener$1(StickerEditorViewListener listener, boolean flag) {
      this.listener = listener;
      this.flag = flag;
   }

   @Override
   public StickerEditorViewListener.BitmapResult apply(Bitmap bitmap) throws Exception {
      return new StickerEditorViewListener.BitmapResult(bitmap, this.flag);
   }
}
