/*
 * Maps the source a story was opened from to the label reported in statistics, through the shared
 * singleton instance. Sharing info always wins and yields a repost label. Otherwise seven known
 * source strings are translated, and any other source, including null, is returned unchanged.
 */
package com.vk.stories;

import com.vk.dto.stories.entities.StorySharingInfo;

public final class StoriesStatsHelper {
   public static final StoriesStatsHelper instance = new StoriesStatsHelper();

   private StoriesStatsHelper() {
   }

   public final String getStatsSource(String source, StorySharingInfo sharingInfo) {
      String result;
      if(sharingInfo != null) {
         result = "story_repost";
      } else if(source == null) {
         result = source;
      } else {
         byte index = -1;
         // Each case matches on the string's hash first and then confirms with equals, so a
         // different string that shares a hash keeps index -1 and falls to the default.
         switch(source.hashCode()) {
         case 3364:
            if(source.equals("im")) {
               index = 2;
            }
            break;
         case 3377875:
            if(source.equals("news")) {
               index = 3;
            }
            break;
         case 102984967:
            if(source.equals("lives")) {
               index = 8;
            }
            break;
         case 743408334:
            if(source.equals("news_swipe")) {
               index = 4;
            }
            break;
         case -1624507375:
            if(source.equals("link_mask")) {
               index = 7;
            }
            break;
         case 2058933460:
            if(source.equals("camera_link")) {
               index = 6;
            }
            break;
         case -126943925:
            if(source.equals("news_tap_camera_icon")) {
               index = 5;
            }
         }

         // Different sources can share a label: "im" and "news_swipe" both become "swipe", while
         // "link_mask" keeps its own name.
         switch(index) {
         case 2:
            result = "swipe";
            break;
         case 3:
            result = "posting";
            break;
         case 4:
            result = "swipe";
            break;
         case 5:
            result = "navigation_button";
            break;
         case 6:
            result = "link";
            break;
         case 7:
            result = "link_mask";
            break;
         case 8:
            result = "catalog_add";
            break;
         default:
            result = source;
         }
      }

      return result;
   }
}
