/*
 * View contract, bound to a BroadcastFriendsPresenterApi, that shows a list of user profiles.
 */
package com.vk.cameraui.widgets.friends;

import com.vk.mvp.BaseView;
import com.dalsaza.lite.UserProfile;

import java.util.List;

public interface BroadcastFriendsView extends BaseView<BroadcastFriendsPresenterApi>
{
	void showFriends(List<? extends UserProfile> userProfiles, int startIndex, boolean clear);
}
