/*
 * Builds navigation arguments for the topic view. The constructor stores the topic id, group id
 * and title, and chained setters add the closed, admin, last-comment and comment-count values.
 * setOffset stores nothing for 0, so a zero offset leaves its key absent.
 */
package com.dalsaza.lite.fragments.c;

import com.vk.navigation.Navigator;

public class Builder extends Navigator {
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
        // The flag and the comment count are always written together.
        this.args.putBoolean(SHOW_LAST_COMMENT_KEY, showLastComment);
        this.args.putInt(COMMENTS_COUNT_KEY, count);
        return this;
    }

    public Builder setAdmin(boolean isAdmin) {
        this.args.putBoolean("is_admin", isAdmin);
        return this;
    }
}
