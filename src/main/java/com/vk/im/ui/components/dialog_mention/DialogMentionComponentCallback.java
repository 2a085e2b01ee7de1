/*
 * Callbacks from a mention component: a suggestion was clicked, or a member was chosen together
 * with the profile data.
 */
package com.vk.im.ui.components.dialog_mention;

import com.vk.im.engine.models.Member;
import com.vk.im.engine.models.ProfilesInfo;
import com.vk.im.engine.models.Suggestion;

public interface DialogMentionComponentCallback {
    void onSuggestionClicked(Suggestion suggestion);

    void onMentionSelected(Member member, ProfilesInfo profilesInfo);
}
