/*
 * Repeats the reference-counted database singleton with its own field roles: in the database role
 * cache holds the HamDbHelper and manager the opened database. Two further constructors reuse the
 * fields, one pairing a new HashMap cache with a GroupDisplayHelper, the other creating a
 * DeviceBroadcastReceiver that refers back to this holder. open and close must be paired, since
 * the count is static.
 */
package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bumptech.glide.manager.DeviceBroadcastReceiver;
import com.zenlelio.ham.service.TalkService;

import java.util.HashMap;

public final class RequestManagerHolder {
    public Object manager;
    public Object cache;
    /** Set by the TalkService constructor: the service that registers and unregisters receiver. */
    public TalkService service;
    /** The broadcast receiver this helper keeps registered for the service. */
    public Object receiver;

    public RequestManagerHolder() {
    }

    public RequestManagerHolder(com.bumptech.glide.GroupDisplayHelper glide) {
        cache = new HashMap<>();
        manager = glide;
    }

    public RequestManagerHolder(TalkService talkService) {
        // The receiver is stored in both manager and receiver, and the TalkService lands in cache;
        // open casts cache to HamDbHelper, so it is not for this instance.
        manager = new DeviceBroadcastReceiver(3, this);
        cache = talkService;
        this.service = talkService;
        this.receiver = manager;
    }

    public RequestManagerHolder(Context context) {
        cache = new HamDbHelper(context, 5);
    }

    public static int openCount = 0;
    public static RequestManagerHolder instance = null;

    public static synchronized RequestManagerHolder getInstance(Context context) {
        if (null == instance) {
            instance = new RequestManagerHolder(context);
        }
        return instance;
    }

    /**
     * Reads the helper from cache and writes the database into manager, replacing whatever a
     * constructor put there.
     */
    public synchronized SQLiteDatabase open() {
        if (openCount == 0) {
            if (cache != null) {
                manager = ((HamDbHelper) cache).getReadableDatabase();
            }
        }
        openCount++;
        return (SQLiteDatabase) manager;
    }

    public synchronized void close() {
        // Each open must be matched by one close; only the close that brings the count to 0 closes
        // the database.
        openCount--;
        if (openCount == 0) {
            if (manager != null) {
                ((SQLiteDatabase) manager).close();
            }
        }
    }
}
