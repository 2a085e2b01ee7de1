/*
 * Hosts a ChatSettingsComponent that edits one chat, given as a DialogExt, inside a fragment with
 * a toolbar. The fragment forwards its lifecycle, state saving and configuration changes to the
 * component, and the component reports user actions back through ChatSettingsCallback. Those
 * actions launch member and photo pickers under request codes 38920 and 38919, whose results
 * onActivityResult turns into addMembers and setAvatar calls on the component. While a title edit
 * is active, the toolbar carries a menu item that commits the typed title.
 */
package com.dalsaza.lite.fragments.messages.a;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vk.core.fragments.FragmentImpl;
import com.vk.im.engine.ImEngine;
import com.vk.im.engine.ImEngineHolder;
import com.vk.im.engine.models.Member;
import com.vk.im.engine.models.MemberType;
import com.vk.im.engine.models.dialogs.DialogExt;
import com.vk.im.engine.models.dialogs.DialogMember;
import com.vk.im.engine.models.dialogs.DialogMembersList;
import com.vk.im.ui.a.ImBridge;
import com.vk.im.ui.bridges.ImBridgeProvider;
import com.vk.im.ui.components.chat_settings.ChatSettingsComponent;
import com.vk.im.ui.components.chat_settings.ChatSettingsComponentCallback;
import com.vk.navigation.ActivityLauncher;
import com.vk.navigation.ActivityLaunchers;
import com.vk.permission.PermissionHelper;
import com.dalsaza.lite.R;
import com.dalsaza.lite.UserProfile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Requires a DialogExt under "dialog_ext" in the arguments. onCreate throws without it, and onCreateView and
 * onViewCreated use dialog unchecked, so onCreate must have run before them.
 */
public class ChatSettingsFragment extends FragmentImpl {
    /**
     * Both are taken when the fragment is constructed; the engine only goes into the component,
     * while the bridge also launches the pickers and maps photo results.
     */
    private final ImEngine engine = ImEngineHolder.get();
    private final ImBridge bridge = ImBridgeProvider.get();

    private Toolbar toolbar;
    private ChatSettingsComponent component;

    /**
     * Its dialog id keys the component, and its group flag picks the toolbar title and decides
     * whether a members subtitle is shown.
     */
    private DialogExt dialog;

    /**
     * selectionActive tracks whether the commit menu is inflated; selectionTitle holds the latest
     * typed title even when the mode does not change, so the menu always commits the newest text.
     */
    private boolean selectionActive = false;
    private String selectionTitle = "";

    public ChatSettingsFragment() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        component.destroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        component.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        component.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ChatSettingsCallback is an inner class holding this fragment, so it is detached before
        // the component is destroyed, and the field is nulled afterwards.
        component.setCallback((ChatSettingsComponentCallback) null);
        component.destroy();
        component = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_settings_fragment, container, false);

        toolbar = view.findViewById(R.id.toolbar);

        // A new component is built for each view, keyed by the id of the chat in dialog.
        component = new ChatSettingsComponent(inflater.getContext(), engine, bridge, dialog.getDialog().getId());
        component.setCallback(new ChatSettingsCallback());
        component.setDialog(dialog);
        View componentView = component.createView(inflater.getContext(), container, savedInstanceState);

        FrameLayout fl = view.findViewById(R.id.vkim_content);
        fl.addView(componentView);

        // The component gets the current configuration once here; onConfigurationChanged forwards
        // later changes.
        component.onConfigurationChanged(getResources().getConfiguration());

        return view;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // A cancelled result is dropped for every request before the code is looked at; other
        // non-OK codes are also ignored in each case below.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case 38920: {
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }

                // The member picker may return plain ids under "ids" or UserProfile objects under
                // "result"; a non-empty id array wins, and profiles are read only when it is
                // missing or empty. Profiles with uids 5 and 9 become the array {5, 9}.
                int[] userIds = data.getIntArrayExtra("ids");
                if (userIds != null && userIds.length > 0) {
                    addMembers(userIds);

                    break;
                }

                ArrayList<UserProfile> profiles = data.getParcelableArrayListExtra("result");
                if (profiles == null || profiles.isEmpty()) {
                    break;
                }

                userIds = new int[profiles.size()];
                for (int i = 0; i < profiles.size(); i++) {
                    userIds[i] = profiles.get(i).uid;
                }

                addMembers(userIds);

                break;
            }
            case 38919: {
                // Picking and taking a photo both come back as 38919; the bridge converts the raw
                // result first, and only the converted Intent is read below.
                data = bridge.media().photoResult(data);
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }

                String file = data.getStringExtra("file");

                // A non-empty "file" path is preferred; otherwise the "output" Uri is passed on in
                // its string form, and with neither nothing is attached.
                if (!TextUtils.isEmpty(file)) {
                    attachFile(file);
                } else {
                    Uri uri = data.getParcelableExtra("output");

                    if (uri != null) {
                        attachFile(uri.toString());
                    }
                }

                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (dialog.getDialog().isGroupChat()) {
            toolbar.setTitle(R.string.im_menu_cs_edit_grp_chat);
        } else {
            toolbar.setTitle(R.string.im_menu_cs_edit_2x2_chat);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void inviteMembers(List<Integer> exclude) {
        // Opens the member picker under request 38920, whose result onActivityResult handles;
        // exclude carries the ids the picker is given to leave out.
        bridge.users().pickMembers(ActivityLaunchers.from(this), true, false, 38920, null, exclude);
    }

    public void setSelectionMode(boolean active, String title) {
        selectionTitle = title;
        // The title is stored first, so an unchanged mode still refreshes the text the menu
        // commits; the menu is only inflated or cleared on a real switch.
        if (selectionActive == active) {
            return;
        }

        selectionActive = active;

        // Without a toolbar yet, selectionActive still changes but no menu is touched, so a later
        // switch to the same mode will not inflate it.
        if (toolbar == null) {
            return;
        }

        if (active) {
            // inflateMenu adds items to the menu, so inflating only on the false-to-true switch
            // keeps them from being added twice.
            toolbar.inflateMenu(R.menu.toolbar_chat_settings);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The click commits whatever title was stored last, not the title known when
                    // the menu was built.
                    component.changeTitle(selectionTitle);

                    return true;
                }
            });
        } else {
            toolbar.getMenu().clear();
        }
    }

    public void addMembers(int[] ids) {
        final List<Member> members = new ArrayList<>();
        // Zero ids are skipped and every other id becomes a USER member; duplicates pass through
        // unchanged. For {0, 7} only member 7 is sent.
        for (int id : ids) {
            if (id != 0) {
                members.add(new Member(MemberType.USER, id));
            }
        }

        component.addMembers(members);
    }

    @Override
    public int getThemeStyle() {
        return 3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialog = getArguments().getParcelable("dialog_ext");
        if (dialog == null) {
            throw new IllegalArgumentException("dialog_id is not defined");
        }
    }

    public void attachFile(String path) {
        // The picked photo's path or Uri string goes to the component as the new chat avatar.
        component.setAvatar(path);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The component keeps its own state inside the fragment's Bundle, both when saving and
        // when restoring.
        component.restoreState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        component.saveState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        component.onConfigurationChanged(newConfig);
    }

    private class ChatSettingsCallback implements ChatSettingsComponentCallback {
        @Override
        public void onPickPhoto() {
            // The photo picker is launched from invoke, so it starts only when PermissionHelper
            // calls back, under request 38919.
            PermissionHelper.INSTANCE.requestPermissions(getActivity(), PermissionHelper.INSTANCE.getStoragePermissions(), R.string.vkim_permission_attach_photos_description, R.string.vkim_permission_attach_photos_description, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    return launchFilePicker();
                }

                public Unit launchFilePicker() {
                    ActivityLauncher launcher = ActivityLaunchers.from(ChatSettingsFragment.this);

                    bridge.media().pickPhoto(launcher, 38919);
                    return Unit.INSTANCE;
                }
            });
        }

        @Override
        public void onInviteMembers(DialogMembersList members) {
            // The list is sized to the member count, but only USER members are added, so chats
            // with other member types give a shorter list.
            List<Integer> exclude = new ArrayList<>(members.getCount());
            Iterator iterator = members.iterator();

            // Users already in the chat are excluded from the picker
            while (iterator.hasNext()) {
                DialogMember member = (DialogMember) iterator.next();
                switch (member.getType()) {
                    case USER:
                        exclude.add(member.getId());
                        break;
                    default:
                        break;
                }
            }

            inviteMembers(exclude);
        }

        @Override
        public void onTitleChanged(String title) {
            // Every title change turns selection mode on and keeps the latest text for the commit
            // menu.
            setSelectionMode(true, title);
        }

        @Override
        public void onTakePhoto() {
            // Same flow as onPickPhoto, but with camera permissions and takePhoto; the result
            // still comes back as 38919.
            PermissionHelper.INSTANCE.requestPermissions(getActivity(), PermissionHelper.INSTANCE.getCameraPermissions(), R.string.vkim_permission_take_photo_description, R.string.vkim_permission_take_photo_description, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    return launchCamera();
                }

                public final Unit launchCamera() {
                    bridge.media().takePhoto(ActivityLaunchers.from(ChatSettingsFragment.this), 38919);
                    return Unit.INSTANCE;
                }
            });
        }

        /** The toolbar tells a chat's members count. */
        @Override
        public void onMembersChanged(DialogMembersList members) {
            // Two-person chats get no subtitle; the count is passed twice, once to choose the
            // plural form and once to fill it in.
            if (dialog.getDialog().isGroupChat()) {
                toolbar.setSubtitle(getResources().getQuantityString(R.plurals.vkim_chat_settings_members_count, members.getCount(), members.getCount()));
            }
        }

        /** Once the chat is left, its settings close; the dialogs list hears of it from the engine. */
        @Override
        public void onLeaveRequested() {
            finish();
        }

        @Override
        public void onDeleteRequested() {
            // Deleting closes the settings screen just as leaving does.
            finish();
        }

        /** The component offers the photo's actions itself. */
        @Override
        public void onAvatarChangeRequested() {
        }

        @Override
        public void onTitleEditFinished() {
            // Ending the edit clears the menu and resets the stored title to empty.
            setSelectionMode(false, "");
        }
    }
}
