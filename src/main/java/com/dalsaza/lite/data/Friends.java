/*
 * Keeps an in-memory copy of the friends, guarded by the Friends class lock. reload starts at most
 * one ReloadTask at a time on a single-thread executor. The task either loads the SQLite cache or
 * calls FriendsGet, whose callback stores the result in memory and in the cache. Each setFriends
 * sends a signal through reloaded, and reloads turns every signal into a fresh copy from get.
 * reloadTask is cleared when the task's run ends, which can be before the network callback
 * arrives.
 */
package com.dalsaza.lite.data;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.cache.Cache;
import com.dalsaza.lite.utils.L;
import com.vk.analytics.eventtracking.VkTracker;
import com.vk.api.base.ApiCallback;
import com.vk.api.friends.FriendsGet;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The signed-in user's friends and friend lists, kept in memory; {@link #reload} fills them from the cache, or from
 * the network when the cache is empty or the network is forced.
 */
public class Friends {
    private static final ArrayList<UserProfile> friends = new ArrayList<>();
    /**
     * Replaced wholesale on each setFriends, under the class lock.
     */
    private static ArrayList lists = new ArrayList();
    /**
     * Non-null while a ReloadTask is queued or running. reload checks and sets it under the class
     * lock, and the task's finally clears it.
     */
    private static Runnable reloadTask;
    /**
     * One worker thread, so cache reads and request starts happen off the caller's thread.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * A PublishSubject delivers only signals sent after subscribing and replays no last value, so
     * a new subscriber waits for the next reload.
     */
    private static final PublishSubject<Boolean> reloaded = PublishSubject.create();

    /** Starts a reload on a background thread unless one is under way. */
    public static synchronized void reload(boolean forceNetwork) {
        // A call made while a task exists is dropped, even one asking for the network. For
        // example, reload(true) during a cache reload does nothing.
        if (reloadTask == null) {
            reloadTask = new ReloadTask(forceNetwork);
            executor.execute(reloadTask);
        }
    }

    /** The friends ({@link #get}) each time a reload has set them, on the thread that set them. */
    public static Observable<List<UserProfile>> reloads() {
        // For each signal, flatMapSingle subscribes to get, which copies the friends at once on
        // the emitting thread.
        return reloaded.flatMapSingle(done -> get());
    }

    /** The friends, each time in a new list. */
    public static Single<List<UserProfile>> get() {
        return Single.create(new FriendsCopy());
    }

    static synchronized void getFriends(List<UserProfile> out) {
        out.addAll(friends);
    }

    static synchronized void setFriends(List<UserProfile> list, ArrayList lists) {
        friends.clear();
        friends.addAll(list);
        Friends.lists = lists;
        // Emits while still holding the lock, so a subscriber's get runs on this thread and
        // re-enters the same lock without blocking.
        reloaded.onNext(true);
    }

    static synchronized void setReloadTask(Runnable task) {
        reloadTask = task;
    }

    static void log(String msg) {
        L.d("Friends", msg);
    }

    /**
     * Reloads the friend list, from the cache first unless forceNetwork is set.
     */
    static final class ReloadTask implements Runnable {
        final boolean forceNetwork;

        ReloadTask(boolean forceNetwork) {
            this.forceNetwork = forceNetwork;
        }

        @Override
        public void run() {
            try {
                if (!this.forceNetwork) {
                    Friends.log("reload from cache started");
                    List<UserProfile> friends = Cache.loadFriends();
                    ArrayList lists = Cache.loadFriendLists();
                    // An empty cache falls through to the network request.
                    if (!friends.isEmpty()) {
                        Friends.log("reloaded from cache");
                        Friends.setFriends(friends, lists);
                        return;
                    }
                }
                Friends.log("reload from network started");
                // If exec returns before the response arrives, finally has already cleared
                // reloadTask, so a new reload can start while this request is still pending.
                new FriendsGet(VKAccountManager.getCurrent().getUid(), false).setCallback(new NetworkReloadCallback(this)).exec();
            } catch (Throwable t) {
                // Any failure, from the cache or from starting the request, is reported and
                // swallowed, and memory keeps its previous friends.
                VkTracker.INSTANCE.logException(t);
            } finally {
                // This runs even after an early return or a failure, so a later reload can start.
                Friends.setReloadTask(null);
            }
        }
    }

    /**
     * Takes the friends of the network reload and keeps them in the cache.
     */
    static final class NetworkReloadCallback extends ApiCallback<FriendsGet.Result> {
        final ReloadTask reload;

        NetworkReloadCallback(ReloadTask reload) {
            this.reload = reload;
        }

        @Override
        public void onSuccess(FriendsGet.Result result) {
            Friends.log("reloaded from network");
            // Memory is updated before the cache, so subscribers get the new friends even if the
            // save then throws.
            Friends.setFriends(result.friends, result.lists);
            Cache.saveFriends(result.friends, result.lists);
        }

        @Override
        public void onError(VKApiExecutionException error) {
            // Only logged; the in-memory friends and the cache stay as they were.
            Friends.log("reload from network failed: " + error.getMessage());
        }
    }

    /**
     * The source behind get(): it copies the friends under the class lock.
     */
    static final class FriendsCopy implements SingleOnSubscribe<List<UserProfile>> {
        public void subscribe(SingleEmitter<List<UserProfile>> e) {
            // Each subscription gets a new list, so subscribers never share one.
            ArrayList arrayList = new ArrayList();
            Friends.getFriends(arrayList);
            e.onSuccess(arrayList);
        }
    }
}
