/*
 * Runs the messaging engine from ImEngineProvider, with API answers from the api rule. Commands
 * are submitted with submitBlocking and read their results from the network or the cache. page()
 * requests a main dialogs page of a given size from the top weight and the given source. The tests
 * cover paging and caching of dialogs, the offset of an unread page, account info stored after the
 * launcher starts, the unread count after a dialog is cleared, API errors, and database
 * migrations.
 */
package com.vk.im.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.api.base.ApiStandIn;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException;
import com.vk.im.engine.internal.api_commands.a.AccountCountersParser;
import com.vk.im.engine.commands.dialogs.DialogClearViaNetworkCmd;
import com.vk.im.engine.commands.dialogs.DialogsCountGetCmd;
import com.vk.im.engine.commands.dialogs.DialogsGetArgs;
import com.vk.im.engine.commands.dialogs.DialogsGetCmd;
import com.vk.im.engine.events.Event;
import com.vk.im.engine.events.OnValueUpdateEvent;
import com.vk.im.engine.internal.storage.structure.DbMigration;
import com.vk.im.engine.internal.storage.structure.DbMigrationException;
import com.vk.im.engine.models.EntityValue;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.commands.account.AccountInfoGetCmd;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.engine.models.dialogs.DialogsHistory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImEngineTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    private final ImEngine engine = ImEngineProvider.get();

    private DialogsHistory page(int limit, Source source) {
        return engine.submitBlocking(null, new DialogsGetCmd(new DialogsGetArgs(Weight.MAX, limit, DialogsFilter.MAIN, source), null));
    }

    @Test
    public void pagesComeFromTheNetworkThenTheCache() throws Exception {
        api.answer("messages.getConversations", "{\"response\":{\"count\":3,\"items\":["
                + "{\"conversation\":{\"peer\":{\"id\":2}},\"last_message\":{\"id\":9,\"from_id\":2}},"
                + "{\"conversation\":{\"peer\":{\"id\":3}},\"last_message\":{\"id\":7,\"from_id\":3}}],"
                + "\"profiles\":[{\"id\":2,\"first_name\":\"Boris\"}]}}");
        // The cache is empty until a network page has been stored.
        assertTrue(page(2, Source.CACHE).isEmpty());
        // The server reports 3 dialogs but returns 2, so more history exists before this page, and
        // the profiles from the answer are attached to it.
        DialogsHistory first = page(2, Source.NETWORK);
        assertEquals(2, first.getList().size());
        assertTrue("the server has a third", first.hasHistoryBefore);
        assertEquals("Boris", first.getProfiles().getProfile(2).getFirstName());
        // A cached page of 1 starts with dialog 2 and flags more cached history behind it. It
        // sends no request, so the last call is still the network one with count 2.
        DialogsHistory cached = page(1, Source.CACHE);
        assertEquals(2, cached.getList().get(0).getId());
        assertTrue(cached.hasHistoryBeforeCached);
        assertEquals("2", api.lastCall().params.get("count"));
    }

    @Test
    public void anUnreadPageStartsAfterTheUnreadDialogsOnly() throws Exception {
        api.answer("messages.getConversations", "{\"response\":{\"count\":3,\"items\":["
                + "{\"conversation\":{\"peer\":{\"id\":2}},\"last_message\":{\"id\":9}},"
                + "{\"conversation\":{\"peer\":{\"id\":3},\"unread_count\":1},\"last_message\":{\"id\":8}}]}}");
        page(2, Source.NETWORK);
        // The stored page holds one unread dialog, 3 with last message 8. The unread page from
        // weight 8 is requested with offset 1, matching that one dialog.
        engine.submitBlocking(null, new DialogsGetCmd(new DialogsGetArgs(new Weight(8), 20, DialogsFilter.UNREAD, Source.NETWORK), null));
        assertEquals("1", api.lastCall().params.get("offset"));
    }

    @Test
    public void theLauncherStartsTheEngineWhichStoresTheAccountInfo() throws Exception {
        api.answer("account.getProfileInfo", "{\"response\":{\"first_name\":\"Anna\",\"last_name\":\"Lee\"}}");
        // Only the activity is launched here. The engine has to fetch account.getProfileInfo and
        // store the result, so the cache is polled until a value appears.
        org.robolectric.Robolectric.buildActivity(com.dalsaza.lite.MainActivity.class).setup();
        Await.until(() -> engine.submitBlocking(null, new AccountInfoGetCmd(Source.CACHE)).getValue() != null);
        assertEquals("Anna", engine.submitBlocking(null, new AccountInfoGetCmd(Source.CACHE)).getValue().getFirstName());
    }

    @Test
    public void clearingAnUnreadDialogRecountsUnreadThroughTheTrigger() throws Exception {
        api.answer("messages.getConversations", "{\"response\":{\"count\":2,\"items\":["
                + "{\"conversation\":{\"peer\":{\"id\":2},\"unread_count\":3},\"last_message\":{\"id\":9}},"
                + "{\"conversation\":{\"peer\":{\"id\":3},\"unread_count\":1},\"last_message\":{\"id\":8}}]}}");
        api.answer("messages.deleteConversation", "{\"response\":1}");
        page(20, Source.NETWORK);
        List<Event> events = new CopyOnWriteArrayList<>();
        // Events go into a copy-on-write list because they can be added from another thread while
        // the poll below reads the list.
        engine.observeEvents().subscribe(events::add);
        // Clearing dialog 2, which had 3 unread, leaves only dialog 3 unread. So an update
        // carrying the value 1 is awaited, and the cached unread count must then read 1.
        engine.submitBlocking(null, new DialogClearViaNetworkCmd(2, false, null));
        Await.until(() -> events.stream().anyMatch(e -> e instanceof OnValueUpdateEvent
                && ((OnValueUpdateEvent) e).getValue() instanceof EntityValue
                && Integer.valueOf(1).equals(((EntityValue<?>) ((OnValueUpdateEvent) e).getValue()).getValue())));
        assertEquals(Integer.valueOf(1), engine.submitBlocking(null, new DialogsCountGetCmd(DialogsFilter.UNREAD, Source.CACHE, false)).getValue());
    }

    @Test
    public void apiErrorsReachTheCaller() {
        try {
            // No answer is registered here, and the test expects the resulting API error, code 3,
            // to propagate out of submitBlocking.
            page(20, Source.NETWORK);
            fail();
        } catch (VKApiExecutionException e) {
            assertEquals(3, e.getCode());
        }
    }

    @Test(expected = VKApiIllegalResponseException.class)
    public void countersWithoutAnAnswerAreIllegal() throws Exception {
        // An error object with no response is rejected as an illegal response instead of being
        // parsed.
        AccountCountersParser.INSTANCE.parse("{\"error\":{}}");
    }

    @Test
    public void migrationsUpgradeAnOldDatabaseAndStopOnFailure() {
        // A null path gives an in-memory database, seeded with only the old dialogs and users
        // tables.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE dialogs (id INTEGER PRIMARY KEY, sort_id INTEGER, unread_count INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE users (id INTEGER PRIMARY KEY, json TEXT)");
        // Migrating to DbMigration.VERSION must create dialogs_count and meta and add msg_request
        // to dialogs, which the next three statements rely on.
        new DbMigration().migrate(db, 155, DbMigration.VERSION);
        db.execSQL("INSERT INTO dialogs_count (filter, count) VALUES ('UNREAD', 1)");
        db.execSQL("INSERT INTO meta (key, value) VALUES ('k', 'v')");
        db.execSQL("UPDATE dialogs SET msg_request = 'PENDING'");
        try {
            // Running the migration again from 169 over the upgraded schema must stop with a
            // DbMigrationException whose message contains 175.
            new DbMigration().migrate(db, 169, DbMigration.VERSION);
            fail();
        } catch (DbMigrationException e) {
            assertTrue(e.getMessage().contains("175"));
        }
    }
}
