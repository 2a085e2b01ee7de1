/*
 * Builds the messages screen from three parts: a header component on the toolbar, a
 * DialogsListPresenter driving a DialogsListVc in the container, and a MsgSearchComponent built on
 * first use from a ViewStub. onAttach fixes the mode, themed context and title that onCreateView
 * then uses; in OPEN mode the saved filter is restored and a click opens the chat through the
 * bridge. Header and list report back through HeaderCallback and ListCallback, while header and
 * search take turns on screen. Activity results run the new-chat flow through a friends picker and
 * NewChatFragment and feed recognized speech into search.
 */
package com.dalsaza.lite.fragments.messages.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.vk.core.fragments.BaseFragment;
import com.vk.core.util.AppContextHolder;
import com.vk.core.util.ContextExt;
import com.vk.core.utils.VoiceUtils;
import com.vk.extensions.ViewExt;
import com.vk.im.engine.ImEngine;
import com.vk.im.engine.models.ProfilesSimpleInfo;
import com.vk.im.engine.models.dialogs.ChatSettings;
import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.engine.models.dialogs.DialogExt;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.ui.ImUiPrefs;
import com.vk.im.ui.a.ImBridge;
import com.vk.im.ui.bridges.ImBridgeProvider;
import com.vk.im.ui.components.common.DialogsFilterChangeSource;
import com.vk.im.ui.components.common.NotifyIdUtils;
import com.vk.im.ui.components.dialogs_header.DialogsHeaderCallback;
import com.vk.im.ui.components.dialogs_header.impl.vk.VkDialogsHeaderComponent;
import com.vk.im.ui.components.dialogs_list.DialogsListConfig;
import com.vk.im.ui.components.dialogs_list.DialogsListPresenter;
import com.vk.im.ui.components.dialogs_list.SelectionMode;
import com.vk.im.ui.components.dialogs_list.vc_impl.DialogsListVc;
import com.vk.im.ui.components.msg_search.MsgSearchComponent;
import com.vk.im.ui.components.msg_search.vc.HideReason;
import com.vk.im.ui.fragments.ChatFragment;
import com.vk.im.ui.reporters.DialogsListReporter;
import com.vk.im.ui.themes.ImThemeHelper;
import com.vk.navigation.ScrolledToTop;
import com.dalsaza.lite.NotificationUtils;
import com.dalsaza.lite.R;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.ViewUtils;
import com.dalsaza.lite.fragments.friends.FriendsFragment;
import com.dalsaza.lite.fragments.messages.new_chat.NewChatFragment;
import com.dalsaza.lite.im.ImEngineProvider;
import com.dalsaza.lite.ui.ListDialog;
import com.dalsaza.lite.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Shows the dialog list with a header and a lazily built message search. With "select" true in its arguments
 * it is in CHOOSE mode: a clicked dialog is returned through setResult instead of opened.
 */
public class DialogsFragment extends BaseFragment implements ScrolledToTop {
    /**
     * Public, static and volatile, so its latest value is seen across threads; in this class only
     * setNotificationsActive writes it, and the delayed scroll task reads it.
     */
    public static volatile boolean visible = false;

    /**
     * Starts as the application context and is replaced in onAttach by a wrapper carrying the
     * messaging theme; the views and components built later use it.
     */
    Context context = AppContextHolder.context;

    private final ImBridge bridge = ImBridgeProvider.get();
    private final ImEngine engine = ImEngineProvider.get();
    /**
     * Marks the delayed scroll task so it can be removed by token without touching other messages
     * on the Handler.
     */
    private final Object token = new Object();
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * fragment.
     */
    private final Handler handler = new Handler();

    private Toolbar toolbar;
    private ViewStub stub;
    private FrameLayout container;
    private DialogsListPresenter dialogsPresenter;
    private DialogsListVc dialogsListVc;

    private MsgSearchComponent searchComponent;
    private WidgetDelegate widgetDelegate;

    private VkDialogsHeaderComponent headerComponent;

    private SelectionMode selectionMode = SelectionMode.OPEN;
    private String title = "";

    /**
     * Holds the friends picked for a group chat between the 322 result and the 323 result, so a
     * failed creation can reopen the picker with them.
     */
    private final List<UserProfile> selectedUsers = new ArrayList<>();

    public DialogsFragment() {
    }

    @Override
    public boolean onScrollToTop() {
        // False means nothing was done, with no list or no view; otherwise true is returned, even
        // when the app bar is missing and only the search is hidden.
        if (dialogsPresenter == null) {
            return false;
        }

        final View view = getView();
        if (view == null) {
            return false;
        }

        final AppBarLayout appBar = (AppBarLayout) view.findViewById(R.id.app_bar);
        if (appBar != null) {
            appBar.setExpanded(true, true);
            dialogsPresenter.scrollToTop();
        }

        hideSearch(HideReason.BOTTOM_BAR);
        return true;
    }

    private void finishWithDialog(int dialogId) {
        // getArguments() is read without a check; this is reached only in CHOOSE mode, which
        // onAttach sets only when arguments exist.
        Intent data = new Intent().putExtra("dialog_id", dialogId).putExtra("arguments", getArguments().getBundle("arguments"));

        setResult(Activity.RESULT_OK, data);
    }

    private void initHeader(View view, ViewGroup container, Bundle savedInstanceState) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The header gets the mode and title fixed in onAttach and is shown at once; opening
        // search hides it later.
        headerComponent = new VkDialogsHeaderComponent(engine, context, toolbar, selectionMode, title);
        headerComponent.setCallback(new HeaderCallback());
        headerComponent.createView(context, container, savedInstanceState);
        headerComponent.show();
        if (selectionMode == SelectionMode.OPEN) {
            // A new chat starts from a pick of friends, which comes back as request 322.
            toolbar.getMenu().add(0, R.id.vkim_new_chat, 0, R.string.vkim_new_chat).setOnMenuItemClickListener(item -> {
                new FriendsFragment.Builder().multiSelect().setGlobalSearch(false).onlyFriends().withoutSelf().forChat().setTitle(getActivity().getString(R.string.im_chat_title)).startForResult(this, 322);
                return true;
            });
        }
        // A tap on the toolbar scrolls the list up; dialogsPresenter is created after initHeader,
        // so this relies on the tap coming after onCreateView.
        ViewExt.setOnClick(toolbar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogsPresenter.scrollToTop();
            }
        });
    }

    private void openDialog(Dialog dialog, ProfilesSimpleInfo profiles) {
        // Only chats are checked: a chat with no settings, or one the user was kicked from, shows
        // a long toast and returns nothing, while other dialogs are returned at once.
        if (dialog.isChat()) {
            ChatSettings chatSettings = dialog.getChatSettings();
            if (chatSettings == null || chatSettings.isKicked()) {
                ContextExt.showToast(getActivity(), R.string.vkim_dialogs_error_dialog_not_loaded, Toast.LENGTH_LONG);
                return;
            }
        }

        finishWithDialog(dialog.getId());
    }

    private void openMessageSearch(DialogExt dialogExt, int msgId) {
        // Opens the chat at the found message, with "message_search" as the entry point.
        bridge.chats().builder().setDialog(dialogExt).setEntryPoint("message_search").setMsgId(msgId).open(getActivity());
    }

    private void openSearch(DialogExt dialogExt, String query) {
        // The entryPoint string the search component reports, named query here, becomes the chat's
        // entry point.
        bridge.chats().builder().setDialog(dialogExt).setEntryPoint(query).open(getActivity());
    }

    private void updateHeaderFilter(DialogsFilter filter) {
        headerComponent.setFilter(filter);
    }

    private void changeFilter(DialogsFilter filter, DialogsFilterChangeSource source) {
        // REQUESTS is rejected before anything is reported or saved.
        if (filter == DialogsFilter.REQUESTS) {
            throw new UnsupportedOperationException("Requests are not supported");
        }

        // The old filter is read from the presenter before it changes, so the report gets both the
        // old and the new filter.
        DialogsListReporter.INSTANCE.reportFilterChange(dialogsPresenter.getFilter(), filter, source);
        saveFilter(filter);
        dialogsPresenter.changeFilter(filter);

        // A change made in the header's selector already shows there, so the header is only
        // updated for other sources.
        if (source != DialogsFilterChangeSource.SELECTOR) {
            updateHeaderFilter(filter);
        }
    }

    public MsgSearchComponent getSearchComponent() {
        // Built once per view on the first call and then cached; after onDestroyView clears stub,
        // a call with nothing cached throws.
        if (searchComponent != null) {
            return searchComponent;
        }

        if (stub == null) {
            throw new IllegalStateException("Container is destroyed");
        }

        searchComponent = new MsgSearchComponent(engine, context, selectionMode);
        searchComponent.setCallback(new MsgSearchComponent.Callback() {
            @Override
            public void onDialogClick(DialogExt dialogExt, String entryPoint) {
                openSearch(dialogExt, entryPoint);
            }

            @Override
            public void onMessageClick(DialogExt dialogExt, int msgId) {
                openMessageSearch(dialogExt, msgId);
            }

            @Override
            public void onHideRequested(HideReason reason) {
                hideSearch(reason);
            }
        });
        // The view is built into the fragment's root through the stub, so getView() must be
        // non-null by the time this runs.
        searchComponent.createView(context, (ViewGroup) getView(), stub, null);

        return searchComponent;
    }

    private void hideSearch(HideReason reason) {
        // Does nothing if search was never opened, so onScrollToTop does not build the search only
        // to hide it.
        if (searchComponent == null) {
            return;
        }

        getSearchComponent().hide(reason);
        // The header returns whenever search hides through here, undoing onSearchClick.
        headerComponent.show();
    }

    private DialogsFilter loadSavedFilter() {
        return ImUiPrefs.INSTANCE.getDialogsFilter();
    }

    private void loadDialogById(final int dialogId) {
        // Once widgetDelegate reports the dialog loaded, the chat opens with this application
        // context rather than the activity; errors are logged and shown through NotifyIdUtils.
        final Context applicationContext = getActivity().getApplicationContext();

        widgetDelegate.loadDialog(dialogId, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                bridge.chats().builder().setDialogId(dialogId).setEntryPoint("widget").open(applicationContext);

                return Unit.INSTANCE;
            }
        }, new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable throwable) {
                L.d(throwable, new Object[0]);
                NotifyIdUtils.showError(throwable);

                return null;
            }
        });
    }

    private void saveFilter(DialogsFilter filter) {
        ImUiPrefs.INSTANCE.setDialogsFilter(filter);
    }

    private void setNotificationsActive(boolean active) {
        // Showing cancels the new-message notification, tells the presenter and drops any pending
        // scroll; hiding tells the presenter and schedules a scroll to top.
        visible = active;
        if (active) {
            NotificationUtils.cancel(AppContextHolder.context, NotificationUtils.Id.NewMsg);
            if (dialogsPresenter != null) {
                dialogsPresenter.onVisible();
            }

            // Cancels a scroll queued by an earlier hide, so coming back within 40 seconds keeps
            // the list where it was.
            handler.removeCallbacksAndMessages(token);
        } else {
            if (dialogsPresenter != null) {
                dialogsPresenter.onInvisible();
            }

            // Runs once the list has stayed hidden for 40 seconds
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    // Checked again at run time because the static flag may have turned true since
                    // posting. Hidden at uptime 1000 ms, the task runs at 41000 ms.
                    if (DialogsFragment.visible) {
                        return;
                    }

                    if (dialogsPresenter != null) {
                        dialogsPresenter.scrollToTop();
                    }
                }
            }, token, SystemClock.uptimeMillis() + TimeUnit.SECONDS.toMillis(40));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending scroll is removed so it does not outlive the view; each component then has
        // its callback cleared before it is destroyed.
        handler.removeCallbacksAndMessages(token);
        headerComponent.setCallback((DialogsHeaderCallback) null);
        headerComponent.destroy();
        headerComponent = null;
        dialogsPresenter.destroyView();
        dialogsPresenter.destroy();
        dialogsPresenter = null;
        if (searchComponent != null) {
            searchComponent.setCallback((MsgSearchComponent.Callback) null);
            searchComponent.destroy();
            searchComponent = null;
        }
        dialogsListVc.destroy();
        dialogsListVc = null;
        widgetDelegate.release();
        container = null;
        dialogsPresenter = null;
        // With stub cleared, getSearchComponent throws until onCreateView builds a new view.
        stub = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment resumed while hidden counts as not visible, so the hide path runs.
        setNotificationsActive(!isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        setNotificationsActive(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.fragment_dialogs, container, false);

        DialogsFilter filter;
        // CHOOSE mode always starts on MAIN and never reads the saved filter; OPEN restores the
        // last filter that changeFilter saved.
        switch (selectionMode) {
            case CHOOSE:
                filter = DialogsFilter.MAIN;
                break;
            case OPEN:
            default:
                filter = this.loadSavedFilter();
        }

        // The header is built before the presenter exists, and updateHeaderFilter puts the
        // starting filter into it.
        this.initHeader(view, container, savedInstanceState);
        updateHeaderFilter(filter);

        this.container = (FrameLayout) view.findViewById(R.id.container);
        stub = (ViewStub) view.findViewById(R.id.stub);

        dialogsPresenter = new DialogsListPresenter(new DialogsListConfig(context, engine, bridge, selectionMode));
        dialogsPresenter.setCallback(new ListCallback());
        dialogsPresenter.setFilter(filter);
        dialogsListVc = new DialogsListVc();
        View v = dialogsListVc.createView(this.container);
        // The Vc creates its view inside container before the presenter attaches to it, and the
        // view is then added to container.
        dialogsPresenter.attachView(dialogsListVc);
        this.container.addView(v);

        // Made here and released in onDestroyView, so loadDialogById works only while a view
        // exists.
        widgetDelegate = new WidgetDelegate(AppContextHolder.context, engine);

        ViewUtils.setBottomPadding(this.container, 0);

        return view;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Any result carrying recognized speech becomes the search query, building the search if
        // needed; request codes are only checked when no text comes back.
        String voiceText = VoiceUtils.getRecognizedText(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(voiceText)) {
            getSearchComponent().setQuery(voiceText);
            return;
        }

        switch (requestCode) {
            case 321: {
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }

                Bundle bundle = data.getExtras();
                // Request 321 opens the chat for the "uid" extra, with "start_conversation" as the
                // entry point.
                ChatFragment.builder().setEntryPoint("start_conversation").setDialogId(bundle.getInt("uid")).open(getActivity());

                break;
            }
            case 322: {
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }

                ArrayList<UserProfile> profiles = data.getParcelableArrayListExtra("result");
                if (profiles == null || profiles.isEmpty()) {
                    break;
                }

                // One picked friend opens a direct chat; two or more are kept in selectedUsers and
                // their ids go to NewChatFragment under 323. Friends with uids 4 and 8 give it [4,
                // 8].
                if (profiles.size() == 1) {
                    UserProfile profile = profiles.get(0);

                    ChatFragment.builder().setEntryPoint("create_conversation").setDialogId(profile.uid).open(getActivity());
                } else {
                    selectedUsers.clear();
                    selectedUsers.addAll(profiles);

                    final List<Integer> profilesIds = new ArrayList<>();
                    for (final UserProfile profile : profiles) {
                        profilesIds.add(profile.uid);
                    }

                    new NewChatFragment.Builder().setMemberIds(profilesIds).startForResult(this, 323);
                }

                break;
            }
            case 323: {
                // Chat creation was not completed: reopen the picker with the previous selection
                if (resultCode != Activity.RESULT_OK) {
                    // On a non-OK result the uid array is rebuilt from selectedUsers and
                    // preselected in a new picker under 322; the list is then cleared, and the
                    // next 322 result refills it. RESULT_OK does nothing here.
                    int[] uidsArray = new int[selectedUsers.size()];
                    for (int i = 0; i < uidsArray.length; i++) {
                        uidsArray[i] = selectedUsers.get(i).uid;
                    }

                    new FriendsFragment.Builder().multiSelect().setGlobalSearch(false).onlyFriends().withoutSelf().setSelected(uidsArray).forChat().setTitle(getActivity().getString(R.string.im_chat_title)).startForResult(this, 322);

                    selectedUsers.clear();
                    getActivity().overridePendingTransition(R.anim.start2x2chat_slide_up, R.anim.start2x2chat_pop_down);
                }
                break;
            }
            default:
                // Codes not handled here go to the base class.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Wrapping the activity in the messaging theme here, before onCreateView, makes every view
        // and component built with context use that theme.
        context = new ContextThemeWrapper(activity, ImThemeHelper.INSTANCE.getThemeResId());

        // Missing arguments, or no "select" flag, leave the default OPEN mode.
        if (getArguments() != null && getArguments().getBoolean("select", false)) {
            selectionMode = SelectionMode.CHOOSE;
        }

        title = getString(selectionMode == SelectionMode.CHOOSE ? R.string.vk_im_choose_dialog : R.string.vk_im_messages);

        setHasOptionsMenu(true);
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only when a search exists and its hide call returns true.
        return searchComponent != null && searchComponent.hide(HideReason.BACK);
    }

    private class HeaderCallback implements DialogsHeaderCallback {

        HeaderCallback() {
        }

        @Override
        public void onSearchClick() {
            // Header and search swap places; hideSearch reverses this.
            headerComponent.hide();
            getSearchComponent().show();
        }

        @Override
        public void onFilterChanged(DialogsFilter filter) {
            changeFilter(filter, DialogsFilterChangeSource.SELECTOR);
        }

        @Override
        public void onMoreClick() {
            Function1<String, Unit> o = new Function1<String, Unit>() {
                @Override
                public Unit invoke(String result) {
                    // A null choice scrolls the list up; any other must parse as an int dialog id,
                    // which is then loaded and opened, and a non-numeric string throws
                    // NumberFormatException.
                    if (result == null) {
                        dialogsPresenter.scrollToTop();
                    } else {
                        loadDialogById(Integer.parseInt(result));
                    }

                    return Unit.INSTANCE;
                }
            };

            new ListDialog.Builder().show(DialogsFragment.this.getActivity(), Gravity.END | Gravity.TOP, o);
        }
    }

    private class ListCallback implements DialogsListPresenter.Callback {
        @Override
        public void onDialogClick(Dialog dialog, ProfilesSimpleInfo profiles) {
            // In CHOOSE mode the click passes openDialog's checks and ends in setResult; in OPEN
            // mode the chat opens directly through the bridge.
            if (selectionMode == SelectionMode.CHOOSE) {
                openDialog(dialog, profiles);
            } else {
                bridge.chats().builder().setDialogId(dialog.getId()).open(getActivity());
            }
        }
    }
}
