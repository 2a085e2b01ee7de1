package com.dalsaza.lite.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.cache.Cache;
import com.dalsaza.lite.fragments.GamesListFragment;
import com.dalsaza.lite.fragments.friends.FriendsFragment;
import com.dalsaza.lite.stubs.ApiServer;
import com.dalsaza.lite.ui.holder.d.GameStickerAchievementHolder;
import com.dalsaza.lite.ui.holder.d.GamesCatalogHolder;
import com.vk.api.base.ApiStandIn;
import com.vk.imageloader.view.VKImageView;
import com.vk.menu.MenuCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FriendsAndGamesTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    /**
     * Counts the recorded calls whose method name matches exactly.
     */
    private int count(String method) {
        int n = 0;
        for (ApiServer.Call call : api.server.calls) {
            n += call.method.equals(method) ? 1 : 0;
        }
        return n;
    }

    /**
     * Launches MainActivity with the friends fragment as an extra. The list is taken as the second
     * child of the content's first child, so this depends on that layout's child order.
     */
    private static ListView friendsScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_FRAGMENT, FriendsFragment.class.getName());
        ViewGroup screen = Robolectric.buildActivity(MainActivity.class, intent).setup().get().findViewById(android.R.id.content);
        return (ListView) ((ViewGroup) screen.getChildAt(0)).getChildAt(1);
    }

    @Test
    public void friendsScreenListsTheNetworkFriendsOnceThenTheCachedOnes() throws Exception {
        api.answer("friends.get", "{\"response\":{\"count\":2,\"items\":[{\"id\":2,\"first_name\":\"Bo\",\"last_name\":\"Li\"},{\"id\":3,\"first_name\":\"Cy\"}]}}");
        api.answer("friends.getLists", "{\"response\":{\"items\":[{\"id\":1,\"name\":\"Family\"}]}}");
        ListView list = friendsScreen();
        Await.until(() -> list.getCount() == 2);
        assertEquals("Bo Li", list.getItemAtPosition(0));
        // The first friends.get request carries user_id "1". The friend lists from
        // friends.getLists are written to the cache.
        assertEquals("1", api.server.calls.stream().filter(c -> c.method.equals("friends.get")).findFirst().get().params.get("user_id"));
        assertEquals("Family", Cache.loadFriendLists().get(0).name);

        // The new answer holds a single friend. The reopened screen still shows two friends and
        // friends.get stays at one call, so the second screen reads the cache.
        api.answer("friends.get", "{\"response\":{\"items\":[{\"id\":4}]}}");
        ListView again = friendsScreen();
        Await.until(() -> again.getCount() == 2);
        assertEquals(1, count("friends.get"));
    }

    /**
     * Builds and sets up the activity that `from` last asked to start.
     */
    private MainActivity next(MainActivity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void myGamesListSortsInstalledFirstRemovesAGameAndOffersToAddOne() throws Exception {
        api.answer("apps.getCatalog", "{\"response\":{\"count\":3,\"items\":[{\"id\":1,\"title\":\"beta\"},"
                + "{\"id\":2,\"title\":\"Alpha\",\"photo_100\":\"p.png\"},{\"id\":3,\"title\":\"zed\",\"installed\":true}]}}");
        api.answer("apps.uninstall", "{\"response\":1}");
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        Games.open(host);
        MainActivity games = next(host);
        RecyclerView list = games.findViewById(android.R.id.list);
        Await.until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Games", games.getTitle());
        // The request uses filter "installed" and ref "menu", and its result is cached in
        // MenuCache under "installed".
        assertEquals("installed", api.lastCall().params.get("filter"));
        assertEquals("menu", api.lastCall().params.get("ref"));
        assertNotNull(MenuCache.INSTANCE.get("installed"));
        // Measuring and laying out the list makes RecyclerView create the child views read below.
        // Before that it has none.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        // The installed game "zed" comes first, then "Alpha".
        assertEquals("zed", ((TextView) list.getChildAt(0)).getText());
        assertEquals("Alpha", ((TextView) list.getChildAt(1)).getText());

        // Removing the installed game from its menu calls both apps.uninstall and apps.remove for
        // app 3. It also clears the "installed" menu cache entry.
        list.getChildAt(0).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 0, 0);
        Await.until(() -> count("apps.uninstall") == 1 && count("apps.remove") == 1);
        assertEquals("3", api.lastCall().params.get("app_id"));
        Await.until(() -> MenuCache.INSTANCE.get("installed") == null);

        list.getChildAt(1).performClick();
        // Runs the posted fragment transaction so the "add_game" sheet exists before it is looked
        // up.
        ShadowLooper.idleMainLooper();
        ViewGroup sheet = (ViewGroup) games.getSupportFragmentManager().findFragmentByTag("add_game").getView();
        assertEquals(games.getString(R.string.add_game_to_menu, "Alpha"), ((TextView) sheet.getChildAt(1)).getText().toString());
        assertNotNull(((VKImageView) sheet.getChildAt(0)).getController());
    }

    @Test
    public void catalogAndStickerRowsOpenTheirGames() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A catalog row click starts the games list fragment. Its title, type and the holder's
        // "catalog" source go in as arguments.
        GamesCatalogHolder catalog = new GamesCatalogHolder(new FrameLayout(host), "catalog");
        catalog.bind(new GamesCatalogHolder.Catalog("Puzzles", "puzzle"));
        catalog.itemView.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GamesListFragment.class.getName(), intent.getStringExtra(MainActivity.EXTRA_FRAGMENT));
        Bundle args = intent.getBundleExtra(MainActivity.EXTRA_ARGS);
        assertEquals("Puzzles", args.getString("title"));
        assertEquals("puzzle", args.getString("type"));
        assertEquals("catalog", args.getString("source"));

        new GameStickerAchievementHolder(new FrameLayout(host)).itemView.performClick();
        assertEquals("installed", shadowOf(host).getNextStartedActivity().getBundleExtra(MainActivity.EXTRA_ARGS).getString("type"));
        // Each click starts exactly one activity, so nothing remains after the sticker row's
        // intent is taken.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
