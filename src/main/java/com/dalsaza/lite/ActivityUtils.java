/*
 * Tags an activity by storing the tag in its intent's "activity_tag" extra, replacing any earlier
 * tag.
 */
package com.dalsaza.lite;

import android.app.Activity;

/**
 * Activity helpers.
 */
public class ActivityUtils {
    /** Tags the activity by what it shows ("board42"), kept in its intent. */
    public static void setTag(Activity activity, String tag) {
        activity.getIntent().putExtra("activity_tag", tag);
    }
}
