package com.vk.stories.b;

import com.vk.attachpicker.widget.BackPressEditText;

class StorySendMessageDialog$5 implements BackPressEditText.BackPressListener {
   final StorySendMessageDialog dialog;

   StorySendMessageDialog$5(StorySendMessageDialog dialog) {
      this.dialog = dialog;
   }

   /**
    * Pressing back while typing dismisses the whole dialog directly.
    */
   public void onBackPressed() {
      this.dialog.dismiss();
   }
}
