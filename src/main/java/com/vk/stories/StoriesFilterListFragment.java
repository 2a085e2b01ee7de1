/*
 * A stories filter list screen built on FilterListFragment, whose hooks are overridden to supply a
 * stories-filter user request and zero title and description resources. loadStories fetches one
 * user's stories and takes that user off the list only when the fetch succeeds. Inflation runs
 * under a dedicated theme, and after the view exists the fragment sets up system-window fitting
 * and its own toolbar with a tinted back icon and title.
 */
package com.vk.stories;

import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vk.api.base.ApiCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.core.ui.themes.VKThemeHelper;
import com.vk.dto.stories.model.GetStoriesResponse;
import com.vk.navigation.interfaces.FragmentWithSystemTopBar;
import com.vk.navigation.interfaces.FragmentWithoutBottomMenuBar;
import com.dalsaza.lite.R;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.requests.GetUsersGroupRequest;
import com.dalsaza.lite.fragments.FilterListFragment;

public class StoriesFilterListFragment extends FilterListFragment implements FragmentWithSystemTopBar, FragmentWithoutBottomMenuBar {
   /**
    * 0 is not a valid resource id; the visible title is set directly on the toolbar in
    * onViewCreated.
    */
   protected int getTitleRes() {
      return 0;
   }

   protected int getDescriptionRes() {
      return 0;
   }

   protected GetUsersGroupRequest createRequest() {
      return GetUsersGroupRequest.storiesFilter();
   }

   protected void loadStories(final UserProfile user) {
      // Only a successful fetch removes the user; onError does nothing, so a failed request leaves
      // the list unchanged.
      StoriesController.getUserStories(user.uid, this.getContext(), new ApiCallback<GetStoriesResponse>() {
         @Override
         public void onSuccess(GetStoriesResponse stories) {
            StoriesFilterListFragment.this.removeUser(user);
         }

         @Override
         public void onError(VKApiExecutionException ex) {
         }
      });
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Wrapping the inflater's context in StoriesFilterTheme means every view the base class
      // inflates resolves its attributes from that style.
      inflater = LayoutInflater.from(new ContextThemeWrapper(inflater.getContext(), R.style.StoriesFilterTheme));
      return super.onCreateView(inflater, container, savedInstanceState);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Both the root and, when present, the list fit system windows, so their content is padded
      // clear of the system bars.
      view.setFitsSystemWindows(true);
      View list = view.findViewById(R.id.list);
      if(list != null) {
         list.setFitsSystemWindows(true);
      }

      android.support.v7.widget.Toolbar toolbar = this.getToolbar();
      if(toolbar != null) {
         VKThemeHelper.tintToolbar(toolbar, R.attr.header_tint);
         // A freshly decoded BitmapDrawable does not share state with other users of the resource,
         // so the color filter set next tints only this icon.
         toolbar.setNavigationIcon(new BitmapDrawable(this.getResources(), BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_back_24)));
         // MULTIPLY multiplies the icon's pixels by header_tint_alternate, so transparent areas
         // stay transparent and only the drawn shape takes the color.
         toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(toolbar.getContext(), R.color.header_tint_alternate), PorterDuff.Mode.MULTIPLY);
         toolbar.setTitle(R.string.stories_filter_title);
         toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               // Tapping the navigation icon closes this fragment.
               StoriesFilterListFragment.this.finish();
            }
         });
      }

   }
}
