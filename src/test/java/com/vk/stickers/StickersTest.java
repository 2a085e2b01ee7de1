/*
 * Exercises sticker data kept apart from the UI: the keyword dictionary behind suggestions, the
 * favourites list and the purchase state of paid packs. The dictionary and the favourites store
 * persist through SerializerCache under stickers_auto_suggest_v1 and stickers_favorites_list_v1,
 * so the tests read, rewrite or corrupt those entries to check the restore paths.
 * StickersAutoSuggestDictionary is a shared instance, which is why each test clears it before
 * loading. Asynchronous loads are awaited on the cache contents, on recorded server calls or on a
 * callback flag.
 */
package com.vk.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import com.dalsaza.lite.Await;
import com.dalsaza.lite.stubs.Billing;
import com.vk.api.base.ApiStandIn;
import com.vk.common.cache.SerializerCache;
import com.vk.dto.stickers.StickerItem;
import com.vk.dto.stickers.StickerStockItem;
import com.vk.dto.stickers.StickersDictionaryItem;
import com.vk.stickers.a.CommonStickersPurchase;
import com.vk.stickers.storage.FavoritesStickersStorage;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Test
    public void suggestionsUpdateFromTheApiMatchNormalisedTextAndComeBackFromTheCache() throws Exception {
        api.answer("store.getStickersKeywords", "{\"response\":{\"dictionary\":[{\"words\":[\"елка\",\"good night\"],\"user_stickers\":[{\"sticker_id\":7}]}]}}");
        StickersAutoSuggestDictionary dictionary = StickersAutoSuggestDictionary.getInstance();
        // The dictionary instance outlives a single test, so it is emptied first to keep entries
        // from other tests out.
        dictionary.clear();
        Stickers.INSTANCE.loadKeywords();
        // The keyword load is asynchronous; waiting for the cached list to hold its one entry also
        // shows the result was persisted.
        Await.until(() -> SerializerCache.INSTANCE.read("stickers_auto_suggest_v1").blockingFirst().size() == 1);
        // Leading spaces are dropped and Ё is matched as Е, so "  Ёлка" finds the entry whose
        // query is "елка".
        StickersDictionaryItem item = dictionary.findItem("  Ёлка");
        assertEquals(7, item.getStickers().get(0).id);
        assertEquals("елка", item.getQuery());
        // Runs of inner spaces collapse, so "good   night" returns the same item object as the
        // first word.
        assertSame(item, dictionary.findItem("good   night"));
        // A trailing space, unlike the leading ones above, is expected to miss.
        assertNull(dictionary.findItem("елка "));
        // new String(new char[37]) gives 37 NUL chars that replace turns into letters, so the
        // query is "елка" plus 37 letters, 41 in all, and the lookup must return null.
        assertNull(dictionary.findItem("елка" + new String(new char[37]).replace('\0', 'a')));

        // Copies the persisted list before clear so it can be written back once the in-memory
        // entries are gone.
        List<StickersDictionaryItem> cached = SerializerCache.INSTANCE.<StickersDictionaryItem>read("stickers_auto_suggest_v1").blockingFirst();
        dictionary.clear();
        assertNull(dictionary.findItem("елка"));
        // Writing the copy back before loadFromCache lets the lookup below succeed whether or not
        // clear also removed the stored entry.
        SerializerCache.INSTANCE.write("stickers_auto_suggest_v1", cached);
        dictionary.loadFromCache();
        // Upper case "ЕЛКА" still finds the restored entry.
        assertEquals(7, dictionary.findItem("ЕЛКА").getStickers().get(0).id);
    }

    @Test
    public void aCorruptCacheIsLoggedAndLoadsNothing() throws Exception {
        // Each cache entry is a file named after its key in this directory; three arbitrary bytes
        // make both entries unreadable.
        File caches = new File(RuntimeEnvironment.getApplication().getCacheDir(), "serializer_cache");
        caches.mkdirs();
        Files.write(new File(caches, "stickers_auto_suggest_v1").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(caches, "stickers_favorites_list_v1").toPath(), new byte[]{1, 2, 3});
        api.answer("store.getStickersKeywords", "{\"response\":{\"dictionary\":[]}}");
        List<Throwable> undelivered = new ArrayList<>();
        // Errors that reach no subscriber go to RxJavaPlugins' global handler; collecting them
        // lets the test require that a bad entry is handled inside the load and not leaked there.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        try {
            StickersAutoSuggestDictionary.getInstance().clear();
            Stickers.INSTANCE.loadKeywords();
            FavoritesStickersStorage storage = new FavoritesStickersStorage();
            storage.restoreFavorites();
            assertTrue(StickersAutoSuggestDictionary.getInstance().isEmpty());
            assertTrue(storage.getFavorites().isEmpty());
            assertEquals(List.of(), undelivered);
        } finally {
            // Restores the default global handler so later tests are not affected.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void favouritesKeepTheNewestTwentyOnceEachAndTellTheServer() throws Exception {
        api.answer("store.addStickersToFavorite", "{\"response\":1}").answer("store.removeStickersFromFavorite", "{\"response\":1}")
                .answer("store.getFavoriteStickers", "{\"response\":{\"count\":1,\"items\":[{\"sticker_id\":5,\"images\":[{\"url\":\"s.png\"}]}]}}");
        FavoritesStickersStorage storage = new FavoritesStickersStorage();
        // Adds stickers 1 to 21 in turn; with a limit of twenty the oldest, sticker 1, drops out,
        // leaving 21 down to 2.
        for (int i = 1; i <= 21; i++) storage.addFavorite(new StickerItem(i, null));
        // Re-adding 10 moves it to the front instead of adding a copy, giving 10, 21, 20 … 11, 9 …
        // 2, still twenty items.
        storage.addFavorite(new StickerItem(10, null));
        List<StickerItem> favorites = storage.getFavorites();
        assertEquals(20, favorites.size());
        assertEquals(10, favorites.get(0).id);
        assertEquals(21, favorites.get(1).id);
        assertEquals(2, favorites.get(19).id);
        assertEquals(1, favorites.stream().filter(s -> s.id == 10).count());
        // Removal shows locally at once (19 left) and is also sent to the server with sticker_ids
        // "21".
        storage.removeFavorite(new StickerItem(21, null));
        assertEquals(19, storage.getFavorites().size());
        Await.until(() -> api.server.calls.stream().anyMatch(c -> c.method.equals("store.removeStickersFromFavorite") && c.params.get("sticker_ids").equals("21")));

        FavoritesStickersStorage restored = new FavoritesStickersStorage();
        // A new storage restoring from the cache must equal the live one, so adds and removals
        // persist as they happen.
        restored.restoreFavorites();
        assertEquals(storage.getFavorites(), restored.getFavorites());
        boolean[] loaded = {false};
        // loadFavorites takes a Kotlin () -> Unit callback, hence the explicit Unit.INSTANCE from
        // Java; the one-element array lets the lambda set a flag the test can poll.
        restored.loadFavorites(() -> {
            loaded[0] = true;
            return Unit.INSTANCE;
        });
        Await.until(() -> loaded[0]);
        // The server list carries an image url, which the loaded first favourite must have.
        assertEquals("s.png", restored.getFavorites().get(0).url);
    }

    @Test
    public void aPaidPackIsPurchasedOnlyOnceTheStoreSaysSo() throws Exception {
        // org.json accepts unquoted keys and single-quoted strings, which keeps this literal
        // short; merchant_product_id "dogs" is the key Billing.setPaid uses below.
        StickerStockItem dogs = new StickerStockItem(new JSONObject("{id:2,title:'Dogs',merchant_product_id:'dogs',stickers:[{sticker_id:21}]}"));
        CommonStickersPurchase.INSTANCE.handleStickers(Arrays.asList(dogs));
        // An unpaid pack with a merchant product is expected to stay unpurchased while purchases
        // are reported as available.
        assertTrue(CommonStickersPurchase.INSTANCE.isPurchaseAvailable());
        assertFalse(dogs.purchased);
        Billing.setPaid("dogs", true);
        CommonStickersPurchase.INSTANCE.handleStickers(Arrays.asList(dogs));
        // Paid state is reset before the assertion so other tests see the pack unpaid; the flag
        // set by the second handleStickers call must remain.
        Billing.setPaid("dogs", false);
        assertTrue(dogs.purchased);
    }
}
