/*
 * Builds its view in code: a text input above a list of dialog rows. onCreateView starts a
 * TargetsLoader for 20 dialogs, and its callback adds one row per target. Tapping a row sends a
 * message through messages.send and closes the screen on success. Of the ReplyBarView methods,
 * only clearInput and getActivityLauncher do anything; the rest return fixed values or nothing.
 */
package com.vk.sharing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.NewsComment;
import com.dalsaza.lite.R;
import com.dalsaza.lite.attachments.PendingAttachment;
import com.vk.api.base.ApiRequest;
import com.vk.core.fragments.FragmentImpl;
import com.vk.core.util.Screen;
import com.vk.core.util.ToastUtils;
import com.vk.dto.common.Attachment;
import com.vk.dto.stickers.StickerItem;
import com.vk.navigation.ActivityLauncher;
import com.vk.navigation.ActivityLaunchers;
import com.vk.sharing.target.Target;
import com.vk.sharing.target.TargetsLoader;
import com.vk.wall.replybar.ReplyBarView;

import org.json.JSONObject;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

/**
 * The share screen: a reply bar over the dialogs that TargetsLoader finds; a tapped dialog gets the shared "link"
 * with the bar's text as a message.
 */
public class SharingFragment extends FragmentImpl implements ReplyBarView, TargetsLoader.Callback {
    private EditText input;
    private LinearLayout targets;
    /**
     * The pending send, kept so that onDestroyView can dispose it.
     */
    private Disposable sending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(inflater.getContext());
        input.setHint(R.string.sharing_comment);
        root.addView(input);
        targets = new LinearLayout(inflater.getContext());
        targets.setOrientation(LinearLayout.VERTICAL);
        root.addView(targets);
        // The loader answers later, on the main thread, through onTargetsLoaded.
        new TargetsLoader(this, 20).loadDialogs();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Disposing stops a send that is still in flight from showing its toast or finishing a
        // screen whose view is gone.
        if (sending != null) sending.dispose();
        super.onDestroyView();
    }

    @Override
    public void onTargetsLoaded(ArrayList<Target> loaded) {
        // The dialogs may arrive after the view is destroyed; in that case they are dropped.
        if (getView() == null) return;
        for (Target target : loaded) {
            TextView row = new TextView(getContext());
            row.setText(target.title);
            row.setPadding(Screen.dp(16), Screen.dp(12), Screen.dp(16), Screen.dp(12));
            row.setOnClickListener(v -> onShareTarget(target));
            targets.addView(row);
        }
    }

    /** Sends the link, after the bar's text when there is any, to the target's dialog. */
    @Override
    public void onShareTarget(Target target) {
        // Example: the text " hi " and the link L send "hi", a newline and L; an empty or blank
        // input sends L alone.
        String text = input.getText().toString().trim();
        String link = getArguments().getString("link");
        sending = new ApiRequest<JSONObject>("messages.send").param("peer_id", target.id)
                .param("message", text.isEmpty() ? link : text + "\n" + link).toUiObservable().subscribe(answer -> {
                    ToastUtils.show(R.string.sharing_sent);
                    // Only success closes the screen; on error a toast shows and the input stays
                    // for another try.
                    finish();
                }, error -> ToastUtils.show(R.string.error));
    }

    /**
     * The share screen shows no comments, stickers or attachments, so the reply-bar callbacks
     * below are empty or return fixed values.
     */
    @Override
    public int getCommentCount() {
        return 0;
    }

    @Override
    public void insertSticker(int stickerId, StickerItem sticker, String referrer) {
    }

    @Override
    public void restoreState(Bundle bundle) {
    }

    @Override
    public void addAttachment(Attachment attachment) {
    }

    @Override
    public void setComment(NewsComment newsComment) {
    }

    @Override
    public void setCommentState(NewsComment newsComment, boolean editMode, boolean requestFocus) {
    }

    @Override
    public void addPendingAttachment(PendingAttachment<?> pendingAttachment) {
    }

    @Override
    public void clearInput() {
        input.setText(null);
    }

    @Override
    public void saveState(Bundle bundle) {
    }

    @Override
    public ActivityLauncher getActivityLauncher() {
        // Activities are launched through this fragment.
        return ActivityLaunchers.from(this);
    }

    @Override
    public void showKeyboard() {
    }

    @Override
    public boolean isEditing() {
        return false;
    }

    @Override
    public void hideKeyboard() {
    }

    @Override
    public NewsComment getEditingComment() {
        return null;
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }
}
