package com.vk.vigo;

import android.util.Log;

import com.vk.verification.impl.VerificationUncaughtExceptionListener;
import com.vk.webapp.CoverUploadEvent;
import com.vk.webapp.CoverUploadEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VigoAndVerificationTest {
    @Test
    public void poolFactoryMakesAFreshEventEachTime() {
        VigoApiEventFactory factory = new VigoApiEventFactory();
        assertNotSame(factory.create(), factory.create());
    }

    @Test
    public void verificationExceptionsAreLoggedWithTheThreadNameOrNone() {
        ShadowLog.clear();
        VerificationUncaughtExceptionListener.INSTANCE.uncaughtException(new Thread("verify"), new IllegalStateException("sms"));
        VerificationUncaughtExceptionListener.INSTANCE.uncaughtException(null, new IllegalStateException("call"));
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("vk").get(0).type);
        assertTrue(ShadowLog.getLogsForTag("vk").get(0).msg.contains("verify java.lang.IllegalStateException: sms"));
        assertTrue(ShadowLog.getLogsForTag("vk").get(1).msg.endsWith(" java.lang.IllegalStateException: call"));
    }

    @Test
    public void coverUploadsReachEverySubscriberOfTheOneBus() {
        TestObserver<CoverUploadEvent> first = CoverUploadEventBus.INSTANCE.getBus().events().test();
        TestObserver<CoverUploadEvent> second = CoverUploadEventBus.INSTANCE.getBus().events().test();
        CoverUploadEventBus.INSTANCE.getBus().post(new CoverUploadEvent(5));
        assertEquals(5, first.values().get(0).groupId);
        assertEquals(1, second.valueCount());
    }
}
