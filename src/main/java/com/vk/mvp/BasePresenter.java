/*
 * Lets a presenter receive the screen's lifecycle calls and override only the ones it needs,
 * because every hook has an empty default. DefaultImpls repeats the same no-op bodies as static
 * methods that take the presenter. Reaching a default through either route does the same thing:
 * nothing, or false for back.
 */
package com.vk.mvp;

import android.content.Intent;

/**
 * A presenter's lifecycle hooks; by default each does nothing.
 */
public interface BasePresenter {
    default void onCreate() {}

    default void onActivityResult(int requestCode, int resultCode, Intent data) {}

    default void onStart() {}

    default void onResume() {}

    default void onPause() {}

    default void onDestroy() {}

    /** Leaves the back press to the screen. */
    default boolean onBackPressed() {
        return false;
    }

    /** The default hooks, for implementers that delegate to them. */
    final class DefaultImpls {
        public static void onCreate(BasePresenter presenter) {}

        public static void onActivityResult(BasePresenter presenter, int requestCode, int resultCode, Intent data) {}

        public static void onStart(BasePresenter presenter) {}

        public static void onResume(BasePresenter presenter) {}

        public static void onPause(BasePresenter presenter) {}

        public static void onDestroy(BasePresenter presenter) {}

        public static boolean onBackPressed(BasePresenter presenter) {
            // This matches the instance default, so both routes give the same answer.
            return false;
        }
    }
}
