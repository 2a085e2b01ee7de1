/*
 * Builds its row in code, a padded vertical LinearLayout with a title and an info line, and fills
 * them from a board topic. The click listeners read the topic field, so each tap acts on the topic
 * bound at that moment.
 */
package com.dalsaza.lite.ui.holder;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.BoardTopic;
import com.vk.core.util.Screen;

/**
 * A board topic's card: its title and a line with its state and comment count. A tap opens the topic, a long press
 * asks for its menu.
 */
public class DiscussionHolder extends RecyclerHolder<BoardTopic> {
    public interface Callback {
        void openTopic(BoardTopic topic, boolean showLastComment);

        boolean showTopicMenu(BoardTopic topic);
    }

    private final TextView title;
    private final TextView info;
    /**
     * Null until the first bind, so an earlier tap passes null to the callback.
     */
    private BoardTopic topic;

    public DiscussionHolder(Context context, Callback callback) {
        super(new LinearLayout(context));
        LinearLayout layout = (LinearLayout) itemView;
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int pad = Screen.dp(12);
        layout.setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setTextSize(17);
        info = new TextView(context);
        layout.addView(title);
        layout.addView(info);
        layout.setOnClickListener(v -> callback.openTopic(topic, false));
        layout.setOnLongClickListener(v -> callback.showTopicMenu(topic));
    }

    /**
     * Replaces the base bind without calling it, so onBind does not run. Flags 3 with 5 comments
     * gives the board_fixed text, the board_closed text, then the board_comments plural for 5,
     * joined by " · ".
     */
    @Override
    public void bind(BoardTopic topic) {
        this.topic = topic;
        title.setText(topic.title);
        Context context = itemView.getContext();
        StringBuilder line = new StringBuilder();
        if ((topic.flags & 2) > 0) line.append(context.getString(R.string.board_fixed)).append(" · ");
        if ((topic.flags & 1) > 0) line.append(context.getString(R.string.board_closed)).append(" · ");
        // The count goes in twice: once to pick the plural form and once as its format argument.
        info.setText(line.append(context.getResources().getQuantityString(R.plurals.board_comments, topic.commentsCount, topic.commentsCount)));
    }
}
