package com.dalsaza.lite.fragments.c;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.vk.navigation.Navigator;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;

/**
 * A board topic: its title and its comments, from the offset given in the arguments. Id -1 is a new topic: its
 * title and first comment are written here, and the created topic's id and title are the screen's result.
 */
public class BoardTopicViewFragment extends FragmentImpl {
    private Disposable loading;
    /** The write bar's emoji keyboard popup while it is open; back closes it first. */
    Dialog popup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args.getInt("id") == -1) {
            return createTopicView(args);
        }
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(args.getString("title"));
        title.setTextSize(20);
        list.addView(title);
        loading = new ApiRequest<JSONObject>("board.getComments").param("group_id", args.getInt("group_id"))
                .param("topic_id", args.getInt("id")).param("offset", args.getInt("offset")).toUiObservable()
                .subscribe(json -> {
                    JSONArray items = json.getJSONObject("response").getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        TextView comment = new TextView(getContext());
                        comment.setText(items.getJSONObject(i).optString("text"));
                        list.addView(comment);
                    }
                }, error -> { });
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        return scroll;
    }

    private View createTopicView(Bundle args) {
        LinearLayout form = new LinearLayout(getContext());
        form.setOrientation(LinearLayout.VERTICAL);
        EditText title = new EditText(getContext());
        title.setHint(R.string.title);
        title.setText(args.getString("title"));
        EditText text = new EditText(getContext());
        text.setHint(R.string.board_topic_text);
        text.setOnKeyListener(new BackKeyListener(this));
        Button create = new Button(getContext());
        create.setText(R.string.add);
        create.setOnClickListener(v -> createTopic(args.getInt("group_id"), title.getText().toString(), text.getText().toString()));
        form.addView(title);
        form.addView(text);
        form.addView(create);
        return form;
    }

    /** Creates the topic unless its title is blank; the result carries the new topic's id and title. */
    private void createTopic(int groupId, String title, String text) {
        if (title.trim().length() == 0) {
            return;
        }
        VKProgressDialog progress = new VKProgressDialog(getActivity());
        progress.show();
        loading = new BoardAddTopic(groupId, title, text).toObservable().subscribe(id -> ViewUtils.runOnUiThread(() -> {
            ViewUtils.dismissDialog(progress);
            Activity activity = getActivity();
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("id", id.intValue()).putExtra("title", title));
            activity.finish();
        }), error -> ViewUtils.runOnUiThread(new DismissDialogRunnable(this, progress)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loading != null) loading.dispose();
    }

    public static class Builder extends Navigator {
        /**
         * Argument keys shared by setLastComment; whatever reads these arguments must use the same
         * strings.
         */
        static String COMMENTS_COUNT_KEY;
        static String SHOW_LAST_COMMENT_KEY;

        static {
            SHOW_LAST_COMMENT_KEY = "show_last_comment";
            COMMENTS_COUNT_KEY = "comments_count";
        }

        public Builder(int topicId, int groupId, String title) {
            super(BoardTopicViewFragment.class);
            this.args.putInt("id", topicId);
            this.args.putInt("group_id", groupId);
            this.args.putString("title", title);
        }

        public Builder setOffset(int offset) {
            // Zero is not stored, so an absent "offset" key and offset 0 read the same.
            if (offset != 0) {
                this.args.putInt("offset", offset);
            }
            return this;
        }

        public Builder setClosed(boolean isClosed) {
            this.args.putBoolean("is_closed", isClosed);
            return this;
        }

        public Builder setLastComment(boolean showLastComment, int count) {
            this.args.putBoolean(SHOW_LAST_COMMENT_KEY, showLastComment);
            // The count is stored even when showLastComment is false.
            this.args.putInt(COMMENTS_COUNT_KEY, count);
            return this;
        }

        public Builder setAdmin(boolean isAdmin) {
            this.args.putBoolean("is_admin", isAdmin);
            return this;
        }
    }
}
