/*
 * Adds only the FragmentWithoutBottomMenuBar marker to DialogsFragment; all behavior is inherited.
 */
package com.dalsaza.lite.fragments.messages.dialogs;

import com.vk.navigation.markers.FragmentWithoutBottomMenuBar;

public final class DialogsSelectionFragment extends DialogsFragment implements FragmentWithoutBottomMenuBar {
}
