/*
 * Shows a board topic's comments or, for id -1, a form to create a topic. The topic view asks
 * board.getComments for one page of 20 and appends each comment's text as a TextView. Send posts
 * board.createComment and appends the text only on success. The emoji popup is built once on first
 * use and toggled afterwards. The loading field always holds the latest request, and the popup is
 * dismissed when the view goes.
 */
package com.dalsaza.lite.fragments.c;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.ViewUtils;
import com.dalsaza.lite.api.board.BoardAddTopic;
import com.vk.api.base.ApiRequest;
import com.vk.core.dialogs.VKProgressDialog;
import com.vk.core.fragments.FragmentImpl;
import com.vk.core.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;

/**
 * A board topic: its title and a page of its comments (from the offset given, or the last page), and a write bar
 * unless the topic is closed to the user. Id -1 is a new topic: its title and first comment are written here, and
 * the created topic's id and title are the screen's result.
 */
public class BoardTopicViewFragment extends FragmentImpl {
    /**
     * Every request started here (the comment page, a sent comment, the new topic) is stored in
     * this one field, replacing the previous reference.
     */
    private Disposable loading;
    /** The write bar's emoji keyboard popup while it is open; back closes it first. */
    Dialog popup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Creating a topic uses its own form and never loads comments.
        if (args.getInt("id") == -1) {
            return createTopicView(args);
        }
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(args.getString("title"));
        title.setTextSize(20);
        list.addView(title);
        // A given offset wins; else the last comment's page when asked for, else the first page.
        int offset = args.containsKey("offset") || !args.getBoolean(Builder.SHOW_LAST_COMMENT_KEY) ? args.getInt("offset")
                : Math.max(0, args.getInt(Builder.COMMENTS_COUNT_KEY) - 20);
        // Both this offset and the page size use 20. With show-last set, no offset given and 45
        // comments, the offset is max(0, 25) = 25, so comments 25–44 load. With 12 comments it is
        // max(0, -8) = 0.
        loading = new ApiRequest<JSONObject>("board.getComments").param("group_id", args.getInt("group_id"))
                .param("topic_id", args.getInt("id")).param("offset", offset).param("count", 20).toUiObservable()
                .subscribe(json -> {
                    JSONArray items = json.getJSONObject("response").getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        // optString gives an empty string for a comment without text, so a row is
                        // still added.
                        addComment(list, items.getJSONObject(i).optString("text"));
                    }
                }, error -> ToastUtils.show(R.string.error));
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        LinearLayout screen = new LinearLayout(getContext());
        screen.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 lets the scroll take all the remaining height, which keeps the
        // write bar at the bottom.
        screen.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // A closed topic takes comments from the group's admins only.
        if (!args.getBoolean("is_closed") || args.getBoolean("is_admin")) {
            screen.addView(createWriteBar(args, list));
        }
        return screen;
    }

    private void addComment(LinearLayout list, String text) {
        TextView comment = new TextView(getContext());
        comment.setText(text);
        list.addView(comment);
    }

    /** The comment's text with its emoji popup, and Send, which adds the comment to the topic and to the list. */
    private View createWriteBar(Bundle args, LinearLayout list) {
        LinearLayout bar = new LinearLayout(getContext());
        EditText text = new EditText(getContext());
        Button emoji = emojiButton(text);
        Button send = new Button(getContext());
        send.setText(R.string.board_comment_send);
        send.setOnClickListener(v -> {
            String message = text.getText().toString();
            // Blank or whitespace-only messages send nothing. A message that is not blank is sent
            // untrimmed.
            if (message.trim().length() == 0) return;
            loading = new ApiRequest<JSONObject>("board.createComment").param("group_id", args.getInt("group_id"))
                    .param("topic_id", args.getInt("id")).param("message", message).toUiObservable().subscribe(json -> {
                        // The list and the input change only after the server accepts the comment.
                        // On error the text stays in the field.
                        addComment(list, message);
                        text.setText("");
                    }, error -> ToastUtils.show(R.string.error));
        });
        bar.addView(emoji);
        // Width 0 with weight 1 makes the text fill the space between the two buttons; -2 is
        // WRAP_CONTENT.
        bar.addView(text, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(send);
        return bar;
    }

    /** The text's emoji button; the text's back key hides the popup. */
    private Button emojiButton(EditText text) {
        text.setHint(R.string.board_topic_text);
        text.setOnKeyListener(new BackKeyListener(this));
        Button emoji = new Button(getContext());
        emoji.setText(R.string.board_emoji);
        emoji.setOnClickListener(v -> togglePopup(text));
        return emoji;
    }

    /** Opens or hides the emoji popup; it leaves the keys to the text, whose back key hides it. */
    private void togglePopup(EditText text) {
        // The popup and its buttons are created only once. Later taps reuse it, and hide keeps it
        // for the next show.
        if (popup == null) {
            LinearLayout emojis = new LinearLayout(getContext());
            for (String emoji : new String[]{"\uD83D\uDE00", "\uD83D\uDC4D", "\u2764", "\uD83C\uDF89"}) {
                Button button = new Button(getContext());
                button.setText(emoji);
                // The emoji goes in at the cursor. getSelectionStart is -1 when there is no
                // cursor, so max(0, …) puts it at the start.
                button.setOnClickListener(v -> text.getText().insert(Math.max(0, text.getSelectionStart()), emoji));
                emojis.addView(button);
            }
            popup = new Dialog(getActivity());
            popup.setContentView(emojis);
            // A non-focusable window leaves focus and key events with the EditText, so its key
            // listener still sees back.
            popup.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            popup.getWindow().setGravity(Gravity.BOTTOM);
        }
        if (popup.isShowing()) {
            popup.hide();
        } else {
            popup.show();
        }
    }

    private View createTopicView(Bundle args) {
        LinearLayout form = new LinearLayout(getContext());
        form.setOrientation(LinearLayout.VERTICAL);
        EditText title = new EditText(getContext());
        title.setHint(R.string.title);
        title.setText(args.getString("title"));
        EditText text = new EditText(getContext());
        Button emoji = emojiButton(text);
        Button create = new Button(getContext());
        create.setText(R.string.add);
        // The title and text are read when Create is tapped, not when the form is built.
        create.setOnClickListener(v -> createTopic(args.getInt("group_id"), title.getText().toString(), text.getText().toString()));
        form.addView(title);
        form.addView(text);
        form.addView(create);
        form.addView(emoji);
        return form;
    }

    /** Creates the topic unless its title is blank; the result carries the new topic's id and title. */
    private void createTopic(int groupId, String title, String text) {
        // Only the title is checked; an empty first comment still goes to BoardAddTopic.
        if (title.trim().length() == 0) {
            return;
        }
        VKProgressDialog progress = new VKProgressDialog(getActivity());
        progress.show();
        // This uses toObservable rather than toUiObservable, so both outcomes are posted to the
        // main thread before they touch views or the activity.
        loading = new BoardAddTopic(groupId, title, text).toObservable().subscribe(id -> ViewUtils.runOnUiThread(() -> {
            ViewUtils.dismissDialog(progress);
            Activity activity = getActivity();
            // The activity finishes with the new id and the title as typed, which the caller reads
            // as the result.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("id", id.intValue()).putExtra("title", title));
            activity.finish();
        }), error -> ViewUtils.runOnUiThread(new DismissDialogRunnable(this, progress)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // loading is still null if no request was ever started, for example on the create form
        // before any tap.
        if (loading != null) loading.dispose();
        // dismiss, not hide, so the popup window does not outlive the view.
        if (popup != null) popup.dismiss();
    }
}
