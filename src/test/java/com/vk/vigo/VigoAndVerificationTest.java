/*
 * Two Robolectric checks. Exceptions from Verification's worker threads, and ones handed straight
 * to VerificationUncaughtExceptionListener, end up as debug entries under the tag vk. A cover
 * upload run by CoverPhotoUploadTask makes the open community profile call groups.getById again.
 * Waits across threads poll with Await.until, counting the calls the API rule's server recorded.
 */
package com.vk.vigo;

import android.util.Log;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.stubs.ApiServer;
import com.dalsaza.lite.upload.tasks.live_cover.CoverPhotoUploadTask;
import com.vk.api.base.ApiStandIn;
import com.vk.profile.ui.BaseProfileFragment;
import com.vk.verification.impl.VerificationUncaughtExceptionListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import ru.mail.libverify.api.Verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VigoAndVerificationTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Test
    public void verificationThreadsExceptionsAreLoggedWithTheThreadNameOrNone() throws Exception {
        // Cleared so that log entries 0 and 1 come from this test.
        ShadowLog.clear();
        Verification.execute(() -> {
            throw new IllegalStateException("sms");
        }).join();
        // A null thread is accepted, and the logged message still ends with the exception.
        VerificationUncaughtExceptionListener.INSTANCE.uncaughtException(null, new IllegalStateException("call"));
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("vk").get(0).type);
        assertTrue(ShadowLog.getLogsForTag("vk").get(0).msg.contains("libverify java.lang.IllegalStateException: sms"));
        assertTrue(ShadowLog.getLogsForTag("vk").get(1).msg.endsWith(" java.lang.IllegalStateException: call"));
    }

    @Test
    public void aCoverUploadReloadsTheScreenOfItsCommunity() throws Exception {
        api.answer("groups.getById", new String(Files.readAllBytes(Paths.get("stubs/data/groups.getById.json")), "UTF-8"));
        // Points the upload at the local server's /upload, so the task's file post is stored and
        // answered there.
        api.answer("photos.getOwnerCoverPhotoUploadServer", "{\"response\":{\"upload_url\":\"" + api.server.host() + "/upload\"}}");
        api.answer("photos.saveOwnerCoverPhoto", "{\"response\":{\"images\":[]}}");
        Robolectric.buildActivity(MainActivity.class, new BaseProfileFragment.ProfileBuilder(-5).getIntent(RuntimeEnvironment.getApplication())).setup();
        Await.until(() -> loads() == 1);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // Runs the task on its own thread. A second groups.getById load shows the profile
        // reloaded, and that last call carries group_id 5, the positive form of owner -5.
        new Thread(new CoverPhotoUploadTask(file.getPath(), -5)::execute).start();
        Await.until(() -> loads() >= 2);
        assertEquals("5", api.lastCall().params.get("group_id"));
    }

    /**
     * Counts while server threads may still append. calls is a CopyOnWriteArrayList, so iterating
     * it here does not throw ConcurrentModificationException.
     */
    private int loads() {
        int n = 0;
        for (ApiServer.Call call : api.server.calls) n += call.method.equals("groups.getById") ? 1 : 0;
        return n;
    }
}
