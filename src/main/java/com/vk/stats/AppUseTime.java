/*
 * Names the app's sections as an enum whose constants are the labels; the class itself stores no
 * time.
 */
package com.vk.stats;

/**
 * Time spent in the app's sections.
 */
public final class AppUseTime {
    /**
     * Constants are lower-case with underscores, so their names can serve directly as section labels;
     * renaming one changes its name(), and reordering changes ordinal().
     */
    enum Section {
        /**
         * The enum is package-private, so only code in com.vk.stats uses it. app has ordinal 0,
         * feed has 1, and so on.
         */
        app,
        feed,
        feed_post,
        discover,
        discover_full,
        discover_tabs,
        discover_full_tabs,
        discover_post,
        discover_topics,
        notifications,
        menu,
        friends,
        groups,
        photos,
        audio,
        video,
        games,
        fave,
        docs,
        money_transfers,
        support,
        profile,
        club,
        friends_search,
        friends_import_address_book,
        friends_import_odnoklassniki,
        friends_import_facebook,
        friends_import_twitter,
        friends_import_google,
        friends_nearby,
        search_all,
        search_people,
        search_groups,
        search_news,
        search_music,
        story_list,
        story_snippet,
        story_profile,
        story_replies_list,
        story_reply_story,
        story_discover,
        story,
        feed_comment,
        discover_comment,
        post_comment,
        post,
        feed_likes,
        apps_catalog,
        contacts,
        im,
        settings,
        subscriptions,
        articles_list,
        article_read,
        /**
         * This is the last of 55 constants, at ordinal 54. New sections go after it so that every
         * existing ordinal stays the same.
         */
        gateways
    }
}
