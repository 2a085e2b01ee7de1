/*
 * Keeps friends and friend lists in the SQLite file cache.db, opened lazily through one shared
 * helper. saveFriends replaces both tables inside one transaction and stores each friend's index
 * as pos. loadFriends reads friends back ordered by pos, and loadFriendLists reads lists ordered
 * by rowid, so both come back in the order they were saved.
 */
package com.dalsaza.lite.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalsaza.lite.UserProfile;
import com.vk.api.friends.FriendsGet;
import com.vk.core.util.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite cache: the friends, in their order, and the friend lists.
 */
public class Cache extends SQLiteOpenHelper {
    /**
     * Created on the first db() call; the synchronized db() keeps two threads from each creating a
     * helper.
     */
    private static Cache instance;

    private Cache() {
        super(AppContextHolder.context, "cache.db", null, 1);
    }

    private static synchronized SQLiteDatabase db() {
        if (instance == null) {
            instance = new Cache();
        }
        // The first call creates the file and runs onCreate; later calls return the already open
        // database.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE friends (pos INTEGER, uid INTEGER, first_name TEXT, last_name TEXT, photo TEXT)");
        db.execSQL("CREATE TABLE friend_lists (id INTEGER, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static List<UserProfile> loadFriends() {
        ArrayList<UserProfile> friends = new ArrayList<>();
        // The column indexes 0 to 3 used below follow the order of this projection.
        try (Cursor c = db().query("friends", new String[]{"uid", "first_name", "last_name", "photo"}, null, null, null, null, "pos")) {
            while (c.moveToNext()) {
                UserProfile p = new UserProfile();
                p.uid = c.getInt(0);
                p.firstName = c.getString(1);
                p.lastName = c.getString(2);
                // trim removes the joining space when one part is empty, e.g. first name "Ann"
                // with an empty last name gives "Ann".
                p.fullName = (p.firstName + " " + p.lastName).trim();
                p.photo = c.getString(3);
                friends.add(p);
            }
        }
        return friends;
    }

    public static ArrayList<FriendsGet.FriendList> loadFriendLists() {
        ArrayList<FriendsGet.FriendList> lists = new ArrayList<>();
        // Rowids grow with each insert, so the lists come back in the order saveFriends inserted
        // them.
        try (Cursor c = db().query("friend_lists", new String[]{"id", "name"}, null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                lists.add(new FriendsGet.FriendList(c.getInt(0), c.getString(1)));
            }
        }
        return lists;
    }

    /** Replaces the cached friends and lists. */
    public static void saveFriends(List<UserProfile> friends, List<FriendsGet.FriendList> lists) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        // The deletes and inserts share one transaction. If any step throws, endTransaction runs
        // without setTransactionSuccessful and rolls everything back, so the previous cache stays
        // whole.
        try {
            db.delete("friends", null, null);
            db.delete("friend_lists", null, null);
            for (int i = 0; i < friends.size(); i++) {
                UserProfile p = friends.get(i);
                ContentValues v = new ContentValues();
                // pos is the list index, e.g. the third friend gets 2; loadFriends sorts by it.
                v.put("pos", i);
                v.put("uid", p.uid);
                v.put("first_name", p.firstName);
                v.put("last_name", p.lastName);
                v.put("photo", p.photo);
                db.insert("friends", null, v);
            }
            for (FriendsGet.FriendList list : lists) {
                ContentValues v = new ContentValues();
                v.put("id", list.id);
                v.put("name", list.name);
                db.insert("friend_lists", null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
