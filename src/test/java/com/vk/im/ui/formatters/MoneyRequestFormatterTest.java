/*
 * Checks that MoneyRequestPersonal and MoneyRequestChat survive a Serializer round trip and still
 * format as expected. It also checks which members may accept an open chat request. chat() builds
 * one sample chat request that varies only by its hidden and processed flags.
 */
package com.vk.im.ui.formatters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vk.core.serialize.Serializer;
import com.vk.im.engine.models.Member;
import com.vk.im.engine.models.content.MoneyRequest;
import com.vk.im.engine.models.content.MoneyRequestChat;
import com.vk.im.engine.models.content.MoneyRequestPersonal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoneyRequestFormatterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The collected amount 15000 carries the text "150 ₽", and the total 100000 carries "1 000 ₽".
     * The formatted strings are built from these texts, and member 2 is the owner.
     */
    public static MoneyRequestChat chat(boolean hidden, boolean processed) {
        return new MoneyRequestChat(3, 2, 2000000001, processed, "https://pay", new MoneyRequest.Amount(15000, "150 ₽"),
                new MoneyRequest.Amount(100000, "1 000 ₽"), hidden, List.of(new Member(5), new Member(-6)), 3, false);
    }

    @Test
    public void requestsReadBackAndFormat() {
        MoneyRequestPersonal personal = new MoneyRequestPersonal(1, 2, 1, false, "https://pay", new MoneyRequest.Amount(50000, "500 ₽"), 7);
        MoneyRequestPersonal back = Serializer.unmarshall(Serializer.marshall(personal), null);
        assertEquals(50000, back.getAmount().getValue());
        assertEquals("500 ₽", MoneyRequestFormatter.INSTANCE.formatRequest(context, back));
        // The boolean decides whether the "Money request: " prefix is added.
        assertEquals("Money request: 500 ₽", MoneyRequestFormatter.INSTANCE.formatRequestWithPrefix(context, back, true));
        assertEquals("500 ₽", MoneyRequestFormatter.INSTANCE.formatRequestWithPrefix(context, back, false));

        MoneyRequestChat chat = Serializer.unmarshall(Serializer.marshall(chat(false, false)), null);
        assertEquals(100000, chat.getTotalAmount().getValue());
        // An open request reads as collected of total. With hidden set, only the collected amount
        // is shown.
        assertEquals("150 of 1 000 ₽ collected", MoneyRequestFormatter.INSTANCE.formatRequest(context, chat));
        assertEquals("Money request: 150 ₽ collected", MoneyRequestFormatter.INSTANCE.formatRequestWithPrefix(context, chat(true, false), true));
    }

    @Test
    public void onlyOthersAcceptAnOpenRequest() {
        MoneyRequestChat open = chat(false, false);
        // Member 2 owns the request and cannot accept it. Member 1 can, but not once the request
        // is processed.
        assertTrue(open.canBeAccepted(0, new Member(1)));
        assertFalse("the owner", open.canBeAccepted(0, new Member(2)));
        assertTrue(open.isOwnedBy(new Member(2)));
        assertFalse("processed", chat(false, true).canBeAccepted(0, new Member(1)));
    }
}
