/*
 * Shows the community's first story container on the header photo and clears it when the list is
 * empty. If the fragment has no header yet, it refreshes the header instead of setting stories.
 */
package com.vk.profile.ui.community

import com.vk.dto.stories.model.StoriesContainer
import com.vk.profile.b.ProfileStoriesView

class CommunityStoriesView(private val fragment: CommunityFragment) : ProfileStoriesView {
    override fun showStories(storiesContainers: ArrayList<StoriesContainer>) {
        val containerInfo = if (storiesContainers.isEmpty()) null else storiesContainers[0]
        val headerView = fragment.headerView
        if (headerView != null) {
            if (containerInfo == null) {
                headerView.communityPhoto.clearStoryContainer()
            } else {
                headerView.communityPhoto.setStoryContainer(containerInfo)
            }
        } else {
            fragment.refreshHeader()
        }
    }
}
