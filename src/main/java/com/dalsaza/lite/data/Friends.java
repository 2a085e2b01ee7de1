package com.dalsaza.lite.data;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.utils.L;

import io.reactivex.Observable;
import io.reactivex.Single;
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
    private static ArrayList lists = new ArrayList();
    private static Runnable reloadTask;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final PublishSubject<Boolean> reloaded = PublishSubject.create();

    /** Starts a reload on a background thread unless one is under way. */
    public static synchronized void reload(boolean forceNetwork) {
        if (reloadTask == null) {
            reloadTask = new Friends$1(forceNetwork);
            executor.execute(reloadTask);
        }
    }

    /** The friends ({@link #get}) each time a reload has set them, on the thread that set them. */
    public static Observable<List<UserProfile>> reloads() {
        return reloaded.flatMapSingle(done -> get());
    }

    /** The friends, each time in a new list. */
    public static Single<List<UserProfile>> get() {
        return Single.create(new Friends$2());
    }

    static synchronized void getFriends(List<UserProfile> out) {
        out.addAll(friends);
    }

    static synchronized void setFriends(List<UserProfile> list, ArrayList lists) {
        friends.clear();
        friends.addAll(list);
        Friends.lists = lists;
        reloaded.onNext(true);
    }

    static synchronized void setReloadTask(Runnable task) {
        reloadTask = task;
    }

    static void log(String msg) {
        L.d("Friends", msg);
    }
}
