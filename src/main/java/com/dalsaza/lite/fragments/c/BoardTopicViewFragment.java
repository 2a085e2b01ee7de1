package com.dalsaza.lite.fragments.c;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vk.api.base.ApiRequest;
import com.vk.core.fragments.FragmentImpl;
import com.vk.navigation.Navigator;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;

/**
 * A board topic: its title and its comments, from the offset given in the arguments.
 */
public class BoardTopicViewFragment extends FragmentImpl {
    private Disposable loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loading.dispose();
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
