/*
 * Checks how ApiRequest subclasses call the ApiServer started by ApiStandIn and turn its JSON into
 * results. Requests run in three ways. The run helper wraps them in ApiCallbackDisposable and
 * collects the outcome synchronously. exec delivers its callback on the main looper, which the
 * test idles in a loop. The Rx observables are the third way. Each test answers the method it
 * needs, runs the request and checks the parsed result and the params the server logged, while the
 * last tests call parse directly on hand-made JSON.
 */
package com.vk.api.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.dalsaza.lite.Await;
import com.dalsaza.lite.MainActivity;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.ResultlessAPIRequest;
import com.dalsaza.lite.api.account.AccountGetBanned;
import com.dalsaza.lite.api.video.VideoGetById;
import com.dalsaza.lite.data.VKList;
import com.vk.api.a.AccountGetStoryGroups;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.api.users.SearchRequest;
import com.vk.api.users.UsersGetOne;
import com.vk.api.wall.WallPost;
import com.vk.api.wall.WallRepost;
import com.vk.dto.common.VideoFile;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    @Rule
    public ApiStandIn api = new ApiStandIn();

    /**
     * Returns {result, error}: onSuccess fills slot 0, onError fills slot 1, and the other slot
     * stays null. The array is read right after execute, so the helper relies on execute calling
     * back before it returns.
     */
    private static <T> Object[] run(ApiRequest<T> request) {
        Object[] outcome = new Object[2];
        new ApiCallbackDisposable<T>(request, new ApiCallback<T>() {
            public void onSuccess(T result) {
                outcome[0] = result;
            }

            public void onError(VKApiExecutionException error) {
                outcome[1] = error;
            }
        }).execute();
        return outcome;
    }

    @Test
    public void sendsParamsTokenAndVersionAndParsesTheAnswer() throws Exception {
        api.answer("users.get", "{\"response\":[{\"id\":5,\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"photo_100\":\"p\"}]}");
        UserProfile user = (UserProfile) run(new UsersGetOne(5))[0];
        assertEquals("Ann Lee", user.fullName);
        assertEquals("5", api.lastCall().params.get("user_ids"));
        // The fields list is fixed by UsersGetOne, not passed in by the test.
        assertEquals("photo_50,photo_100,domain", api.lastCall().params.get("fields"));
        // token1 is the token ApiStandIn signs in with.
        assertEquals("token1", api.lastCall().params.get("access_token"));
        assertEquals(ApiConfig.VERSION, api.lastCall().params.get("v"));
    }

    @Test
    public void apiErrorKeepsItsCodeAndOtherFailuresBecomeCodeOne() throws Exception {
        // With users.get unanswered the server returns an API error, and its code 3 reaches
        // onError unchanged.
        assertEquals(3, ((VKApiExecutionException) run(new UsersGetOne(5))[1]).getCode());
        api.answer("users.get", "{\"response\":[]}");
        // An empty response list gives nothing to parse, so the failure is reported with code 1
        // and no result.
        Object[] outcome = run(new UsersGetOne(5));
        assertNull(outcome[0]);
        assertEquals(1, ((VKApiExecutionException) outcome[1]).getCode());
    }

    @Test
    public void execDeliversOnTheMainThread() throws Exception {
        // A response of 0 still arrives as TRUE below, because the callback only reports that the
        // call succeeded.
        api.answer("wall.subscribe", "{\"response\":0}");
        AtomicReference<Object> result = new AtomicReference<>();
        new ResultlessAPIRequest("wall.subscribe").setCallback(new ApiCallback<Boolean>() {
            public void onSuccess(Boolean value) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                result.set(value);
            }

            public void onError(VKApiExecutionException error) {
                result.set(error);
            }
        }).exec();
        // Up to 500 rounds of 10 ms, about five seconds; each round runs whatever was posted to
        // the main looper.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Boolean.TRUE, result.get());
    }

    @Test
    public void aParseThatFindsNothingIsANullResult() throws Exception {
        api.answer("wall.post", "{\"response\":{}}");
        // Starts at "none" so that null can only mean onSuccess was called with a null result.
        AtomicReference<Object> result = new AtomicReference<>("none");
        new WallPost(1, 2).setCallback(new ApiCallback<Object>() {
            public void onSuccess(Object value) {
                result.set(value);
            }

            public void onError(VKApiExecutionException error) {
                result.set(error);
            }
        }).exec();
        Await.until(() -> result.get() == null);
    }

    @Test
    public void wrapProgressShowsADialogThatTheAnswerCloses() throws Exception {
        api.answer("wall.subscribe", "{\"response\":1}");
        AtomicReference<Object> result = new AtomicReference<>();
        new ResultlessAPIRequest("wall.subscribe").setCallback(new ApiCallback<Boolean>() {
            public void onSuccess(Boolean value) {
                result.set(value);
            }

            public void onError(VKApiExecutionException error) {
                result.set(error);
            }
        }).wrapProgress(Robolectric.setupActivity(MainActivity.class)).exec();
        // One pass of the main looper lets the progress dialog show.
        ShadowLooper.idleMainLooper();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // Polls until the result is in and the dialog no longer shows, whichever comes last.
        for (int i = 0; i < 500 && (result.get() == null || progress.isShowing()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Boolean.TRUE, result.get());
        assertFalse(progress.isShowing());
    }

    @Test
    public void aCallDisposedWhileItRunsDeliversNotEvenItsFailure() throws Exception {
        api.answer("users.get", "{\"response\":[]}");
        TestObserver<Object> observer = new TestObserver<>();
        List<Throwable> undelivered = new ArrayList<>();
        // Errors that RxJava cannot hand to a disposed observer go to this handler, so collecting
        // them shows whether the failure surfaced anywhere.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        try {
            new ApiRequest<Object>("users.get") {
                @Override
                public Object parse(JSONObject json) throws Exception {
                    // Disposing from inside parse models a caller leaving while the request runs,
                    // and the throw comes after the disposal.
                    observer.dispose();
                    throw new InterruptedIOException("interrupted");
                }
            }.toSyncObservable(new ApiThreadHolder()).subscribe(observer);
        } finally {
            // Restores the global handler so it cannot catch errors from later tests.
            RxJavaPlugins.reset();
        }
        observer.assertNoValues().assertNoErrors().assertNotComplete();
        assertEquals(List.of(), undelivered);
    }

    @Test
    public void listRequestsEscapeQuotesAndReadItems() throws Exception {
        api.answer("users.search", "{\"response\":{\"count\":9,\"items\":[{\"id\":2},{\"id\":3}]}}");
        VKList<?> list = new SearchRequest("he said \"hi\"", 0, 2).toObservable().blockingFirst();
        assertEquals(2, list.size());
        // total is the response's count, 9, while size counts only the two items.
        assertEquals(9, list.total());
        // The quotes in q reach the server escaped with a backslash.
        assertEquals("he said \\\"hi\\\"", api.lastCall().params.get("q"));
    }

    @Test
    public void parsersOfTheRequests() throws Exception {
        WallRepost.RepostResult repost = (WallRepost.RepostResult) newRepost().parse(new JSONObject("{\"response\":{\"post_id\":4}}"));
        assertEquals(4, repost.postId);
        // The answer has no likes count, so it stays 0.
        assertEquals(0, repost.likesCount);
        // An answer without post_id parses to null.
        assertNull(newRepost().parse(new JSONObject("{\"response\":{}}")));

        AccountGetBanned banned = new AccountGetBanned(0, 10);
        // An empty answer gives the shared EMPTY instance, hence assertSame.
        assertSame(AccountGetBanned.Result.EMPTY, banned.parse(new JSONObject("{\"response\":{}}")));
        // The profile without an id is left out, so one of the two remains.
        assertEquals(1, banned.parse(new JSONObject("{\"response\":{\"profiles\":[{\"id\":1},{\"x\":1}]}}")).profiles.size());

        assertEquals(2, new AccountGetStoryGroups().parse(new JSONObject("{\"response\":{\"items\":[{\"id\":1},{\"id\":2}]}}")).size());
    }

    @Test
    public void videoByIdKeepsStartTimeInsideTheClipAndReadsTheOwner() throws Exception {
        // The constructor is reached by reflection and made accessible, because the test cannot
        // call it directly.
        java.lang.reflect.Constructor<?> c = VideoGetById.Companion.VideoFileRequest.class.getDeclaredConstructors()[0];
        c.setAccessible(true);
        JSONObject json = new JSONObject("{\"response\":{\"owner\":{\"id\":-3,\"name\":\"Club\",\"member_status\":1},\"video\":{\"id\":7,\"duration\":60,\"can_add\":1}}}");
        // The arguments are owner -3, video 7, "k", null and a start time of 59999, one short of
        // the 60-second duration in milliseconds.
        VideoFile video = ((VideoGetById.Companion.VideoFileRequest) c.newInstance(-3, 7, "k", null, 59999L)).parse(json);
        assertEquals(59999L, video.startTime);
        assertEquals("Club", video.ownerName);
        // member_status 1 and can_add 1 both read as true.
        assertTrue(video.ownerSubscribed && video.canAdd);
        video = ((VideoGetById.Companion.VideoFileRequest) c.newInstance(-3, 7, null, null, 60000L)).parse(json);
        // 60000 equals the duration, so it falls outside the clip and is reset to 0.
        assertEquals(0L, video.startTime);
        // The owner has no verified flag, so it reads as false.
        assertFalse(video.ownerVerified);
    }

    private static WallRepost newRepost() throws Exception {
        return new WallRepost("wall1_2", 0, "", null, null, null, false, false, false);
    }
}
