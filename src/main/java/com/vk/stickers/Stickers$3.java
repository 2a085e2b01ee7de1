package com.vk.stickers;

import io.reactivex.functions.Consumer;

/**
 * Passing this as an error consumer keeps stream failures away from RxJava's global error handler.
 */
class Stickers$3 implements Consumer<Throwable> {
   final Stickers stickers;

   Stickers$3(Stickers stickers) {
      this.stickers = stickers;
   }

   @Override
   public void accept(Throwable error) throws Exception {
      // errors are ignored
   }
}
