package com.vk.stories.editor.base;

class StickersDelegate$3$1 implements Runnable {
   final StickersDelegate$3 parent;

   StickersDelegate$3$1(StickersDelegate$3 parent) {
      this.parent = parent;
   }

   @Override
   public void run() {
      // Clears the loading state before invalidating, so the next draw reflects it.
      this.parent.delegate.setLoading(false);
      this.parent.view.invalidate();
   }
}
