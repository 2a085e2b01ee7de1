/*
 * Keeps its own copies of the dialogs, profiles, typing states and per-dialog pending labels, and
 * redraws every row whenever any of them changes. createView builds the whole tree in code and has
 * to run before any other call, because the rest reach into the list, loader and empty text it
 * creates. showList and setListInfo bring data in; row taps, long presses, popup choices and
 * scrolling go out through the callback. The loader, list and empty text overlap in one frame, and
 * only the show methods switch which of them are visible.
 */
package com.vk.im.ui.components.dialogs_list.vc_impl;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vk.core.util.Screen;
import com.vk.im.engine.models.ProfilesSimpleInfo;
import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.engine.models.messages.Msg;
import com.vk.im.engine.models.typing.MsgComposing;
import com.vk.im.engine.models.users.User;
import com.vk.im.ui.R;
import com.vk.im.ui.components.common.DialogAction;
import com.vk.im.ui.components.dialogs_list.DialogsListInfo;
import com.vk.im.ui.components.viewcontrollers.dialog_actions_delegate.popup.DialogActionsVcByPopup;
import com.vk.im.ui.formatters.DialogTimeFormatter;
import com.vk.im.ui.formatters.DisplayNameFormatter;
import com.vk.im.ui.formatters.MsgToTextFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialogs list view: a loader, the rows (name and unread count, then typing, a pending action or the latest
 * message with its time) or an empty text. A long press shows the dialog's actions in a popup; scrolling near the end asks for
 * more.
 */
public class DialogsListVc {
    /**
     * Filled by showList; row positions index this list.
     */
    private final List<Dialog> dialogs = new ArrayList<>();
    /**
     * Labels keyed by dialog id for a clear, leave or return in progress; showList drops them all.
     */
    private final SparseArray<String> pending = new SparseArray<>();
    private final DisplayNameFormatter nameFormatter = new DisplayNameFormatter();
    /**
     * Starts empty so rows can bind before setListInfo runs; setListInfo replaces this and the
     * typing array whole.
     */
    private ProfilesSimpleInfo profiles = new ProfilesSimpleInfo(new SparseArray<>());
    private SparseArray<MsgComposing> composing = new SparseArray<>();
    private DialogsListVcCallback callback;
    private RecyclerView list;
    private ProgressBar progress;
    private TextView empty;
    /**
     * The row last long-pressed; actions pop up from it, or from the list when no row has been
     * pressed.
     */
    private View anchor;
    private DialogActionsVcByPopup actionsPopup;
    private MsgToTextFormatter msgFormatter;
    private DialogTimeFormatter timeFormatter;

    /**
     * Sets up the formatters and the list with its adapter and scroll listener, then stacks the
     * loader and the empty text over the list, both hidden at first.
     */
    public View createView(ViewGroup container) {
        Context context = container.getContext();
        msgFormatter = new MsgToTextFormatter(context);
        timeFormatter = new DialogTimeFormatter(context);
        FrameLayout root = new FrameLayout(context);
        list = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new Adapter());
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Fires when the last visible row is within five of the end: with 40 dialogs, from
                // row 35 on. It fires again on every scroll step inside that zone. On an empty
                // list the last visible position is -1, which is at least -5, so a scroll still
                // asks for more.
                if (callback != null && layoutManager.findLastVisibleItemPosition() >= dialogs.size() - 5) {
                    callback.onLoadMore();
                }
            }
        });
        progress = new ProgressBar(context);
        empty = new TextView(context);
        empty.setText(R.string.vkim_dialogs_list_empty);
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        progress.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        return root;
    }

    public void setCallback(DialogsListVcCallback callback) {
        this.callback = callback;
    }

    /**
     * The list is hidden while loading, and showList brings it back.
     */
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        list.setVisibility(View.GONE);
    }

    /**
     * Replaces the rows and drops every pending label; when items is empty, the empty text shows
     * over the list.
     */
    public void showList(Object tag, List<Dialog> items) {
        dialogs.clear();
        dialogs.addAll(items);
        pending.clear();
        progress.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // Redraws all rows, because the list is replaced whole.
        list.getAdapter().notifyDataSetChanged();
    }

    /**
     * Takes copies: the typing array is cloned, so later changes to info's array do not show until
     * the next call.
     */
    public void setListInfo(DialogsListInfo info) {
        profiles = info.profiles.toSimpleInfo();
        composing = info.composing.clone();
        list.getAdapter().notifyDataSetChanged();
    }

    /**
     * Holds the layout manager's state, such as the scroll position; restoreState takes it back
     * and ignores null.
     */
    public Parcelable saveState() {
        return list.getLayoutManager().onSaveInstanceState();
    }

    public void restoreState(Parcelable state) {
        if (state != null) {
            list.getLayoutManager().onRestoreInstanceState(state);
        }
    }

    /**
     * The label takes priority over typing and the latest message in subtitle until showList
     * clears it.
     */
    private void showPending(Dialog dialog, int textRes) {
        pending.put(dialog.getId(), list.getContext().getString(textRes));
        list.getAdapter().notifyDataSetChanged();
    }

    public void showDialogClearing(Dialog dialog) {
        showPending(dialog, R.string.vkim_dialog_clearing);
    }

    public void showDialogLeaving(Dialog dialog) {
        showPending(dialog, R.string.vkim_dialog_leaving);
    }

    public void showDialogReturning(Dialog dialog) {
        showPending(dialog, R.string.vkim_dialog_returning);
    }

    public void showDialogActions(Dialog dialog, List<DialogAction> actions) {
        // A new popup is made each time, and hideDialogActions reaches only the newest one.
        actionsPopup = new DialogActionsVcByPopup(anchor != null ? anchor : list);
        actionsPopup.show(actions, action -> {
            if (callback != null) {
                callback.onDialogActionClick(dialog, action);
            }
            // The popup expects a Kotlin function that returns Unit.
            return kotlin.Unit.INSTANCE;
        });
    }

    public void hideDialogActions() {
        if (actionsPopup != null) {
            actionsPopup.hide(true);
        }
    }

    public void scrollToTop() {
        list.scrollToPosition(0);
    }

    /**
     * Closes any popup first; once the callback is gone, taps, long presses, popup choices and
     * scrolling report nothing.
     */
    public void destroy() {
        hideDialogActions();
        callback = null;
    }

    /** The second line of a row. */
    private String subtitle(Dialog dialog) {
        // Precedence is a pending label, then typing, then the latest message with its time, else
        // an empty line; a dialog being cleared while someone types shows the clearing label.
        if (pending.get(dialog.getId()) != null) {
            return pending.get(dialog.getId());
        }
        MsgComposing typing = composing.get(dialog.getId());
        if (typing != null) {
            User user = profiles.getProfile(typing.getMemberId());
            // A typist with no known profile still gets the typing text, with an empty name.
            return list.getContext().getString(R.string.vkim_dialog_typing, user != null ? user.getFirstName() : "");
        }
        Msg msg = dialog.getLatestMsg();
        // The line is the formatted message text, a middle dot, then the formatted time.
        return msg != null ? msgFormatter.format(msg) + " · " + timeFormatter.format(msg.getTime()) : "";
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are built in code: child 0 is the bold title and child 1 the subtitle, and
            // binding depends on that order.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(Screen.dp(16), Screen.dp(8), Screen.dp(16), Screen.dp(8));
            TextView title = new TextView(parent.getContext());
            title.setTypeface(Typeface.DEFAULT_BOLD);
            row.addView(title);
            row.addView(new TextView(parent.getContext()));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Dialog dialog = dialogs.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            // The title gets the unread count in parentheses after two spaces, such as "Name
            // (3)"; a count of zero shows the name alone.
            String name = nameFormatter.format(dialog, profiles);
            ((TextView) row.getChildAt(0)).setText(dialog.getUnreadCount() > 0 ? name + "  (" + dialog.getUnreadCount() + ")" : name);
            ((TextView) row.getChildAt(1)).setText(subtitle(dialog));
            // Listeners are set again on each bind, so they always hold the dialog now shown in
            // this row.
            row.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onDialogClick(dialog);
                }
            });
            row.setOnLongClickListener(v -> {
                // Stored before the callback runs, so a popup the callback opens is anchored to
                // this row; returning true consumes the press, so no click follows.
                anchor = v;
                if (callback != null) {
                    callback.onDialogLongClick(dialog);
                }
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return dialogs.size();
        }
    }
}
