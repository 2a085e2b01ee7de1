/*
 * Drives upload jobs through Upload against the ApiServer that ApiStandIn starts, then checks the
 * calls the server logged and the UploadUtils events each job emitted. Each test answers the API
 * methods a job needs and enqueues a job on a three-byte file. It then polls with Await until the
 * last event is Done or Failed. The per-job listener and, in the queue test, a bus subscriber both
 * append to the shared events list while the test thread reads it. The order of API methods comes
 * from the server's call log, where the file post itself appears as "upload".
 */
package com.dalsaza.lite.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.d.JobsHelper;
import com.dalsaza.lite.stubs.ApiServer;
import com.vk.api.base.ApiStandIn;
import com.vk.bus.RxBus;
import com.vk.upload.DocumentUploadJob;
import com.vk.upload.WallPhotoUploadJob;
import com.vk.upload.base.UploadUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();
    private File file;
    /**
     * Copy-on-write, so the polling test thread can read and size the list while the listener
     * appends from the job's thread.
     */
    private final List<UploadUtils> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "f.bin");
        // Three known bytes, later compared with what the server stored.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
    }

    private void serves(String method) throws Exception {
        // The upload_url points back at the same server, so the file post is logged there as the
        // call "upload".
        api.answer(method, "{\"response\":{\"upload_url\":\"" + api.server.host() + "/upload\"}}");
    }

    private byte[] download(String name) throws Exception {
        // Reads back the bytes the server kept under the name the save call was given.
        return new OkHttpClient().newCall(new Request.Builder().url(api.server.host() + "/upload/" + name).build()).execute().body().bytes();
    }

    private List<String> methods() {
        List<String> methods = new ArrayList<>();
        for (ApiServer.Call call : api.server.calls) {
            methods.add(call.method);
        }
        return methods;
    }

    @Test
    public void wallPhotoJobGetsAServerPostsTheFileSavesAndTellsItsListener() throws Exception {
        serves("photos.getWallUploadServer");
        api.answer("photos.saveWallPhoto", "{\"response\":[{\"id\":4,\"owner_id\":-5,\"sizes\":[]}]}");
        // The listener returns Unit because it is a Kotlin function type; enqueue returns the job
        // id that every event then carries.
        int id = Upload.enqueue(new WallPhotoUploadJob(file.getPath(), -5), event -> {
            events.add(event);
            return Unit.INSTANCE;
        });
        Await.until(() -> !events.isEmpty() && events.get(events.size() - 1) instanceof UploadUtils.Done);
        assertEquals(List.of("photos.getWallUploadServer", "upload", "photos.saveWallPhoto"), methods());
        // The owner -5 reaches the server request as group_id 5, without the sign.
        assertEquals("5", api.server.calls.get(0).params.get("group_id"));
        ApiServer.Call save = api.lastCall();
        assertEquals("1", save.params.get("server"));
        assertEquals("5", save.params.get("group_id"));
        // The photo param names the stored upload, so downloading it must give back the bytes 1,
        // 2, 3.
        assertArrayEquals(new byte[]{1, 2, 3}, download(save.params.get("photo")));
        assertEquals(0, ((UploadUtils.Progress) events.get(0)).getPercent());
        assertEquals(id, events.get(0).getId());
        // Owner -5 and id 4 from the saveWallPhoto answer make up photo-5_4.
        assertEquals("photo-5_4", ((UploadUtils.Done) events.get(events.size() - 1)).getResult().toString());
        // The upload has ended, so its listener hears nothing more.
        int heard = events.size();
        RxBus.instance().post(new UploadUtils.Progress(id, 50));
        // Bus events reach listeners through the main looper, so the looper is drained before
        // counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(heard, events.size());
    }

    @Test
    public void failedJobIsKeptAndRetried() throws Exception {
        serves("docs.getUploadServer");
        int id = Upload.enqueue(new DocumentUploadJob(new DocumentUploadJob.Params(file.getPath(), 0)), event -> {
            events.add(event);
            return Unit.INSTANCE;
        });
        // docs.save has no answer yet, so the first run fails at the save step.
        Await.until(() -> !events.isEmpty() && events.get(events.size() - 1) instanceof UploadUtils.Failed);
        api.answer("docs.save", "{\"response\":{\"doc\":{\"id\":2}}}");
        Upload.retryTask(id);
        Await.until(() -> events.get(events.size() - 1) instanceof UploadUtils.Done);
        assertEquals("docs.save", api.lastCall().method);
        Upload.retryTask(id);
        Thread.sleep(200);
        // Six calls: getUploadServer, upload and save for the failed run, then the same three for
        // the retry; retrying the finished job adds none within 200 ms.
        assertEquals(6, api.server.calls.size());
    }

    @Test
    public void queueKeepsJobsAcrossARestartAndCancelDropsThem() throws Exception {
        serves("docs.getUploadServer");
        api.answer("docs.save", "{\"response\":{\"doc\":{\"id\":2}}}");
        // Listens on the whole bus, since these jobs are enqueued without a listener.
        RxBus.instance().events().subscribe(e -> events.add((UploadUtils) e));
        JobsHelper.registerSerializers();
        int kept = Upload.enqueue(new DocumentUploadJob(new DocumentUploadJob.Params(file.getPath(), 0)), null);
        int dropped = Upload.enqueue(new DocumentUploadJob(new DocumentUploadJob.Params(file.getPath(), 0)), null);
        Upload.cancel(dropped);
        // Enqueuing and cancelling post no event before enqueuePayload runs the queue.
        assertTrue(events.isEmpty());

        JobsHelper.registerSerializers();
        // The second registration and enqueuePayload read the stored queue back and run it, as
        // after a restart.
        JobsHelper.enqueuePayload();
        Await.until(() -> !events.isEmpty() && events.get(events.size() - 1) instanceof UploadUtils.Done);
        // Leaves time for a late run of the cancelled job to show up in the call log.
        Thread.sleep(200);
        assertEquals(List.of("docs.getUploadServer", "upload", "docs.save"), methods());
        // Every event belongs to the kept job, so the dropped one never ran.
        for (UploadUtils e : events) {
            assertEquals(kept, e.getId());
        }
    }
}
