/*
 * Robolectric tests of typing indicators and of the long-poll history command. The first test
 * replaces RxJava's computation scheduler with a TestScheduler, so the typing timeout passes only
 * when the test advances it. The second submits LongPollHistoryGetCmd straight to the engine and
 * checks how events and messages are filtered, and that the ts and pts from one response are sent
 * with the next call. resetSchedulers undoes the scheduler override after every test.
 */
package com.dalsaza.lite.fragments.messages.dialogs;

import static com.dalsaza.lite.fragments.messages.dialogs.DialogsFragmentTest.TWO;
import static com.dalsaza.lite.fragments.messages.dialogs.DialogsFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.api.base.ApiStandIn;
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException;
import com.vk.im.engine.commands.etc.LongPollHistoryGetCmd;
import com.vk.im.engine.internal.api_commands.c.LongPollHistoryResult;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class DialogsTypingTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    /**
     * Builds a getLongPollHistory response with server state ts 11 and pts 22, the given
     * has_spaces_before flag and raw event arrays. It also carries two messages that share id 7,
     * with texts a then b.
     */
    static String history(int spaces, String events) {
        return "{\"response\":{\"server\":{\"server\":\"lp.example.com/im\",\"key\":\"k\",\"ts\":11,\"pts\":22},\"counters\":{\"messages\":1},"
                + "\"has_spaces_before\":" + spaces + ",\"history\":{\"history\":[" + events + "],\"messages\":{\"items\":[{\"id\":7,\"text\":\"a\"},{\"id\":7,\"text\":\"b\"}]}}}}";
    }

    @After
    public void resetSchedulers() {
        // Without this reset, the TestScheduler hook would stay installed for later tests in the
        // same JVM.
        RxJavaPlugins.reset();
    }

    @Test
    public void typingFromTheLongPollHistoryShowsInTheListAndEnds() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler lookup now returns clock, so time-based work only moves when
        // advanceTimeBy is called.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        api.answer("messages.getConversations", TWO).answer("messages.getLongPollHistory", history(0, "[63,2,[2],1,100]"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The expected row text is the typing string resource filled with the sender's first name
        // from the profiles.
        String typing = activity.getString(R.string.vkim_dialog_typing, "Boris");
        Await.until(() -> texts(activity.findViewById(R.id.container)).contains(typing));
        // Advancing the clock by TYPING_MS expires the typing state, and its text leaves the list.
        clock.advanceTimeBy(LongPollHistoryGetCmd.TYPING_MS, TimeUnit.MILLISECONDS);
        Await.until(() -> !texts(activity.findViewById(R.id.container)).contains(typing));
    }

    @Test
    public void historyRulesAndTheStateKeptForTheNextCall() throws Exception {
        // Own typing (user 1) and unknown kinds are left out; a repeated message id keeps the last.
        api.answer("messages.getLongPollHistory", history(0, "[63,2,[1],1,100],[4,7,1,2],[64,2000000001,[1,3],2,100]"));
        // Of the three events only one is kept, and of the two messages with id 7 the later one,
        // b, wins.
        LongPollHistoryResult r = ImEngineProvider.get().submitBlocking(null, new LongPollHistoryGetCmd());
        assertEquals(1, r.getEvents().size());
        assertEquals("b", r.getMessages().get(7).getText());
        // has_spaces_before 0 gives hasMore true; the call with 1 below gives false.
        assertTrue(r.getHasMore());
        // The first call has no saved state and sends ts 0; the engine keeps ts and pts from this
        // response and sends 11 and 22 on the next call.
        assertEquals("0", api.lastCall().params.get("ts"));
        r = ImEngineProvider.get().submitBlocking(null, new LongPollHistoryGetCmd());
        assertEquals("11", api.lastCall().params.get("ts"));
        assertEquals("22", api.lastCall().params.get("pts"));
        // With spaces before, the history is still read; only hasMore is off.
        api.answer("messages.getLongPollHistory", history(1, "[63,2,[2],1,100]"));
        r = ImEngineProvider.get().submitBlocking(null, new LongPollHistoryGetCmd());
        assertFalse(r.getHasMore());
        assertEquals(1, r.getEvents().size());
        assertEquals("b", r.getMessages().get(7).getText());
        // A response lacking the server and history parts is rejected with
        // VKApiIllegalResponseException.
        api.answer("messages.getLongPollHistory", "{\"response\":{\"counters\":{}}}");
        try {
            ImEngineProvider.get().submitBlocking(null, new LongPollHistoryGetCmd());
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof VKApiIllegalResponseException);
        }
    }
}
