/*
 * Builds the intent that opens a fragment class in a host activity, with the class name and the
 * argument bundle as extras, and then starts it either directly or for a result. The args bundle
 * is mutable and shared with subclasses. They must fill it before open or startForResult calls
 * getIntent. show and go both just call open.
 */
package com.vk.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.TabletDialogActivity;

/**
 * Opens a fragment class with its arguments in the app's host activity (on a tablet, the dialog host when the
 * arguments ask for one).
 */
public class Navigator {
    protected final Class<? extends Fragment> fragment;
    protected final Bundle args;

    public Navigator(Class<? extends Fragment> fragment) {
        this(fragment, new Bundle());
    }

    public Navigator(Class<? extends Fragment> fragment, Bundle args) {
        this.fragment = fragment;
        this.args = args;
    }

    public Bundle getArgs() {
        return args;
    }

    public Intent getIntent(Context context) {
        // The host is chosen by whether the dialog key is present, not by its value: a bundle
        // holding that key set to false still picks the dialog host.
        Intent intent = new Intent(context, args.containsKey(TabletDialogActivity.EXTRA_DIALOG) ? TabletDialogActivity.class : MainActivity.class)
                .putExtra(MainActivity.EXTRA_FRAGMENT, fragment.getName())
                .putExtra(MainActivity.EXTRA_ARGS, args);
        // A context that is not an activity, such as the application, needs a new task to start an
        // activity; without this flag startActivity throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void open(Context context) {
        context.startActivity(getIntent(context));
    }

    public void show(Context context) {
        open(context);
    }

    public void go(Context context) {
        open(context);
    }

    public void startForResult(Fragment from, int requestCode) {
        // Results come back to the fragment's onActivityResult. The fragment must be attached so
        // that getActivity is not null.
        from.startActivityForResult(getIntent(from.getActivity()), requestCode);
    }

    public void startForResult(Activity from, int requestCode) {
        from.startActivityForResult(getIntent(from), requestCode);
    }

    /** Whether the screen opens as a profile's own screen. */
    protected void requestProfileFragment(boolean profile) {
        args.putBoolean("profile_fragment", profile);
    }
}
