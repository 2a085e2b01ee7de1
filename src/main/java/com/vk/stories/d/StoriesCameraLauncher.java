/*
 * Opens the story camera under a fixed entry label, through the activity's navigation delegate
 * when the context provides one; otherwise it uses the shared open function, and only that path
 * passes along the caller's source.
 */
package com.vk.stories.d;

import android.content.Context;

import com.vk.common.links.OpenFunctionsKt;
import com.vk.navigation.NavigationDelegateActivity;

public final class StoriesCameraLauncher {
   public static final void openCamera(Context context, String source) {
      openCameraInternal(context, source);
   }

   private static final void openCameraInternal(Context context, String source) {
      if(context instanceof NavigationDelegateActivity) {
         ((NavigationDelegateActivity)context).getNavigationDelegate().openCamera("new_story_avatar");
      } else {
         OpenFunctionsKt.openStoryCamera(context, "new_story_avatar", source);
      }

   }
}
