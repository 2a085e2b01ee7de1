/*
 * Computes the sticker keyboard's pixel sizes once, at class load, from dp conversions and whether
 * the device is a tablet. Tablets take their width and height from the keyboard popup's fixed
 * dimensions, and phones take them from the display metrics.
 */
package com.vk.stickers;

import com.vk.core.util.AppContextHolder;
import com.vk.core.util.Screen;
import com.vk.stickers.popup.KeyboardPopup;

public class StickersConfig {
   public static final int PADDING = Screen.dp(3);
   public static final int SPAN_COUNT;
   public static final int SMALL_SIZE = Screen.dp(34);
   public static final int MEDIUM_SIZE = Screen.dp(176);
   /**
    * Tablets get 250dp and phones reuse MEDIUM_SIZE, with either value capped at 512 pixels.
    */
   public static final int LARGE_SIZE = Math.min(Screen.isTablet()?Screen.dp(250):MEDIUM_SIZE, 512);
   public static final int STICKER_SIZE;
   public static final int SUGGEST_SIZE = AppContextHolder.context.getResources().getDimensionPixelSize(R.dimen.sticker_suggest_size);

   static {
      int spanCount;
      if(Screen.isTablet()) {
         spanCount = 4;
      } else {
         spanCount = 6;
      }

      SPAN_COUNT = spanCount;
      int width;
      if(Screen.isTablet()) {
         width = KeyboardPopup.WIDTH;
      } else {
         width = AppContextHolder.context.getResources().getDisplayMetrics().widthPixels;
      }

      int height;
      if(Screen.isTablet()) {
         height = KeyboardPopup.HEIGHT;
      } else {
         height = AppContextHolder.context.getResources().getDisplayMetrics().heightPixels;
      }

      int size;
      if(Screen.isTablet()) {
         size = KeyboardPopup.WIDTH / 4;
      } else {
         // Phones use the larger of a quarter of the width and a SPAN_COUNT-th of the height;
         // 1080x1920 with a PADDING of 9 gives max(267, 318) = 318, which is under the 512 cap.
         size = Math.max((width - PADDING) / 4, (height - PADDING) / SPAN_COUNT);
      }

      STICKER_SIZE = Math.min(size, 512);
   }
}
