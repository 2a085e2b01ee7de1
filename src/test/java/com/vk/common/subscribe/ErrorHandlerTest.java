/*
 * Checks the toast text ErrorHandler shows for different errors: API error code 15 gets its own
 * access message, while any other API code or any non-API throwable falls back to the generic
 * message.
 */
package com.vk.common.subscribe;

import static org.junit.Assert.assertEquals;

import com.vk.api.sdk.exceptions.VKApiExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerTest {
    @Test
    public void accessErrorGetsItsOwnToastAndAnythingElseTheGenericOne() throws Exception {
        // Only the error code picks the text; the messages "denied" and "too many" do not appear
        // in the toast.
        ErrorHandler.INSTANCE.accept(new VKApiExecutionException(15, "m", false, "denied"));
        assertEquals("Access denied", ShadowToast.getTextOfLatestToast());
        ErrorHandler.INSTANCE.accept(new VKApiExecutionException(6, "m", false, "too many"));
        assertEquals("An error occurred. Try again later.", ShadowToast.getTextOfLatestToast());
        ErrorHandler.INSTANCE.accept(new IllegalStateException());
        assertEquals("An error occurred. Try again later.", ShadowToast.getTextOfLatestToast());
    }
}
