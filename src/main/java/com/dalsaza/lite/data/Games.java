/*
 * Groups the game actions on the platform's apps API. open navigates to GamesListFragment with the
 * games title and the arguments "installed" and "menu". uninstall and remove send their requests,
 * observe them on the UI thread and return the Disposable, so callers can cancel. Any error from
 * either call clears MenuCache.
 */
package com.dalsaza.lite.data;

import android.content.Context;

import com.dalsaza.lite.R;
import com.dalsaza.lite.fragments.GamesListFragment;
import com.vk.api.base.ApiRequest;
import com.vk.menu.MenuCache;
import com.vk.navigation.Navigator;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Games actions: open the user's games, uninstall a game, remove it from the user's games.
 */
public class Games {
    public static void open(Context context) {
        new Navigator(GamesListFragment.class, GamesListFragment.createArgs(context.getString(R.string.games), "installed", "menu")).go(context);
    }

    public static Disposable uninstall(int appId) {
        // A successful uninstall leaves MenuCache as it is; only an error clears it.
        return new ApiRequest<Object>("apps.uninstall").param("app_id", appId).toUiObservable().subscribe(answer -> {
        }, new ClearMenuCacheOnError());
    }

    /** Removes the game from the user's games; the cached menu goes either way, so it is loaded again. */
    public static Disposable remove(Context context, int appId) {
        return new ApiRequest<Object>("apps.remove").param("app_id", appId).toUiObservable()
                .subscribe(answer -> MenuCache.INSTANCE.clear(), new ClearMenuCacheOnError());
    }

    /**
     * The error consumer shared by uninstall and remove.
     */
    static final class ClearMenuCacheOnError implements Consumer<Throwable> {
        ClearMenuCacheOnError() {
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            // Any error on the observed stream clears the whole menu cache.
            MenuCache.INSTANCE.clear();
        }
    }
}
