/*
 * Manages objects held in two untyped fields, holder and database, whose contents depend on the
 * constructor that ran. Built from a Context, it is the lazily created shared instance whose
 * holder is a HamDbHelper for type 0, and acquireDatabase and release count users in the static
 * refCount. The database opens on the first acquire and closes when the last user releases. Built
 * from a class id, holder is a map of per-key LockedCounter entries and database an ObjectPool,
 * which releaseLock returns emptied entries to.
 */
package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenlelio.ham.service.TalkService;

import app.util.ContactUtils;
import app.util.CommonUtils;

import app.callback2.BackgroundTask;
import app.digest.LockedCounter;
import app.digest.ObjectPool;

import executor.ExecutorHolder;
import executor.ThreadConfig;

import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.bumptech.glide.util.Preconditions;

public final class DbManager {
    /**
     * Assigned only by getInstance; the other constructors never set it.
     */
    public static DbManager instance;
    public Object holder;
    public Object database;
    /** Set by the TalkService constructor: the service that registers and unregisters receiver. */
    public TalkService service;
    /** The broadcast receiver this helper keeps registered for the service. */
    public Object receiver;
    /**
     * Static, so the count is shared by every DbManager, not only the shared instance.
     */
    public static int refCount;


    /**
     * Synchronized so two concurrent first calls cannot both build an instance; the context is
     * used only on the first call, and later calls return the same object whatever they pass.
     */
    public static synchronized DbManager getInstance(Context context) {
        if (instance == null) {
            instance = new DbManager(context);
            CommonUtils.logDebug("ham_AnncmentHelperManager", "new AnncmentHelperManager 新的实例." + instance);
        }
        return instance;
    }

    /**
     * Each call must pair with an earlier acquireDatabase; the database closes only when the count
     * falls to exactly zero, so two acquires followed by two releases close it on the second
     * release.
     */
    public synchronized void release() {
        SQLiteDatabase db;
        if (--refCount == 0 && (db = (SQLiteDatabase) database) != null)
            db.close();
    }

    /**
     * Opens the readable database only when no user holds it and otherwise hands back the one
     * already open; the handle stays usable until the matching release brings refCount to zero.
     */
    public synchronized SQLiteDatabase acquireDatabase() {
        if (refCount == 0 && (holder = (HamDbHelper) holder) != null)
            database = ((HamDbHelper) holder).getReadableDatabase();
        refCount++;
        return (SQLiteDatabase) database;
    }

    /**
     * Fills database with the shared executor and holder with the current account only when they
     * are empty, then submits a BackgroundTask built with code 12 and this manager.
     */
    public void scheduleTask() {
        ThreadPoolExecutor executor;
        if ((executor = (ThreadPoolExecutor) database) == null) {
            TimeUnit unit = ThreadConfig.timeUnit;
            executor = ExecutorHolder.executor;
            database = executor;
        }
        if (TextUtils.isEmpty((String) holder))
            holder = ContactUtils.getAccount();

        BackgroundTask task = new BackgroundTask(12, this);
        executor.submit(task);
    }

    // 释放 key 对应的锁,持有数归零时移除并归还到池
    public void releaseLock(String key) {
        LockedCounter lock;
        synchronized (this) {
            Object found = ((HashMap) holder).get(key);
            Preconditions.checkNotNull(found, "Argument must not be null");
            lock = (LockedCounter) found;

            // A count below one means a release with no matching hold, so it fails before the
            // counter can go negative.
            if (lock.count < 1)
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + key + ", interestedThreads: " + lock.count);
            if (--lock.count == 0) {
                LockedCounter removed = (LockedCounter)
                        ((HashMap) holder).remove(
                                key);
                // The entry removed under the key must be the one just decremented.
                if (!removed.equals(lock))
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + lock + ", but actually removed: " + removed + ", safeKey: " + key);
                ((ObjectPool) database).release(removed);
            }
        }
        // Runs after the monitor is released, and still runs when the entry was just returned to
        // the pool, since lock keeps the reference.
        lock.lock.unlock();
    }

    public DbManager(TalkService service) {
        holder = service;
        this.service = service;
    }

    public DbManager(int classId) {
        // Class id 3 leaves holder and database null; any other id sets up the map and pool that
        // releaseLock uses.
        switch (classId) {
            default:
                holder = new HashMap();
                database = new ObjectPool(0);
                return;
            case 3:
                return;
        }
    }

    public DbManager(Context context) {
        holder = new HamDbHelper(context, 0);
    }
}
