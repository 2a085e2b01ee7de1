package com.vk.stories.editor.base;

import android.app.Dialog;

import com.vk.attachpicker.widget.LoadingDialog;

import java.util.concurrent.atomic.AtomicReference;

final class LoadingDialogRunnable implements Runnable {
   /**
    * Stays empty until run creates the dialog.
    */
   final AtomicReference dialogRef;
   final StickerEditorViewListener listener;

   LoadingDialogRunnable(StickerEditorViewListener listener) {
      this.listener = listener;
      this.dialogRef = new AtomicReference();
   }

   @Override
   public void run() {
      AtomicReference ref = this.dialogRef;
      // This creates and shows a dialog, so it must run on the main thread.
      Dialog dialog = LoadingDialog.create(StickerEditorViewListener.getEditorView(this.listener).getContext(), Integer.valueOf(2131822768));
      ref.set(dialog);
      ((Dialog)this.dialogRef.get()).show();
   }
}
