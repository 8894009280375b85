/*
 * Holds several unrelated roles behind untyped fields whose meaning depends on the constructor
 * used. The Context constructor backs a reference-counted SQLite connection shared through a
 * singleton. checkAnnouncement decides whether a newer announcement exists, either from a cached
 * bean or by scheduling a local or remote check on an executor. The int constructor with value 3
 * prepares a class-keyed cache that cacheEntries fills. Each method casts holder and helper to the
 * type its role expects.
 */
package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.AnnouncementResultCallback;
import com.zenlelio.ham.bean.AnncmntBean2;
import com.zenlelio.ham.service.TalkService;

import app.data2.EventTypeHolder;
import app.ham.task.HamBackgroundTask;
import app.util.AnnouncementCheckTask;
import app.util.CommonUtils;
import app.util.HamUtils2;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.util.MultiClassKey;

public final class DatabaseManager {
    /**
     * Depending on the role, holder is the open database, a weak reference to a Context, or an
     * ArrayMap cache.
     */
    public Object holder;
    /**
     * helper is a HamDbHelper, the TalkService, a scheduled executor or an AtomicReference,
     * depending on the constructor and on checkAnnouncement's lazy assignment.
     */
    public Object helper;
    /** Set by the TalkService constructor: the service that registers and unregisters receiver. */
    public TalkService service;
    /** The broadcast receiver this helper keeps registered for the service. */
    public Object receiver;
    /**
     * getInstance creates this once, with a HamDbHelper, and returns the same object on every
     * later call.
     */
    public static DatabaseManager instance;

    public static synchronized DatabaseManager getInstance(Context ctx) {
        if (null == instance) {
            instance = new DatabaseManager(ctx);
        }
        return instance;
    }

    /**
     * The count is static, so it is shared by every DatabaseManager rather than kept per instance.
     */
    public static int openCount;

    public DatabaseManager(TalkService service) {
        helper = service;
        this.service = service;
    }

    public DatabaseManager(Context ctx) {
        helper = new HamDbHelper(ctx, 1);
    }

    /**
     * Only the call that finds the count at zero asks the helper for a database. Later callers
     * share that handle, and each must be matched by one close.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (0 == openCount) {
            if (helper != null) {
                holder = ((HamDbHelper) helper).getReadableDatabase();
            }
        }

        openCount++;
        return (SQLiteDatabase) holder;
    }

    /**
     * The handle is closed only when the last holder releases it. For example, two opens followed
     * by one close leave it open.
     */
    public synchronized void close() {
        if (--openCount == 0) {
            if (holder != null) {
                ((SQLiteDatabase) holder).close();
            }
        }
    }

    /**
     * Does nothing unless holder is a weak reference whose Context is still alive.
     */
    public void checkAnnouncement() {
        Context context = (holder == null) ? null : ((WeakReference<Context>) holder).get();
        if (context == null) {
            return;
        }

        long lastReadAnnouncementVersionCode =
            CommonUtils.getLongPref(
                "has_read_announcement_version_code"
                , -1
            )
        ;
        // A cached announcement settles the question without any database or network work: its
        // version code is compared with the last read one, and the result is posted.
        AnncmntBean2 anncmntBean = com.bumptech.glide.SessionFlags.latestAnnouncement;
        if (anncmntBean != null) {
            long anncmentVerCode = anncmntBean.getAnncmentVerCode();
            // The stored default of -1 means that, when nothing has been read yet, any cached
            // version counts as new.
            boolean hasNewAnnouncement = (lastReadAnnouncementVersionCode != anncmentVerCode);
            CommonUtils.logDebug(
                "ham_CheckAnnouncement"
                , "本地已经看过的公告的版本是"
                    + lastReadAnnouncementVersionCode
                    + ",从本地缓存得到公告版本是"
                    + anncmentVerCode
                    + ",有新公告吗"
                    + hasNewAnnouncement
            );
            EventTypeHolder.pool.postFlag(hasNewAnnouncement);
            return;
        }

        // 0 here means no query time has been recorded, and that case always falls through to the
        // network fetch below.
        long lastTimeQueryAnnouncement =
            CommonUtils.getLongPref(
                "last_time_query_announcement"
                , 0
            )
        ;
        Locale cn = Locale.CHINESE;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", cn);
        Calendar cal = Calendar.getInstance(cn);
        Date currentDate = cal.getTime();
        long currentTimestamp = currentDate.getTime();
        String currentTimeStr = dateFormat.format(currentDate);

        cal.setTimeInMillis(lastTimeQueryAnnouncement);
        Date d1 = cal.getTime();
        long timestamp1 = d1.getTime();
        String timeStr1 = dateFormat.format(d1);
        long diff = currentTimestamp - timestamp1;
        // dayDiff only feeds the log, and integer division truncates, so 36 hours gives 1.
        long dayDiff = diff / (24 * 60 * 60 * 1000);

        CommonUtils.logDebug(
            "ham_CheckAnnouncement"
            , "上一次从服务器查询公告信息的时间是"
                + timeStr1
                + ",现在的时间是"
                + currentTimeStr
                + ",相差的毫秒数是"
                + diff
                + ",换算成天数"
                + dayDiff
        );

        // 15 × 24 × 60 × 60 × 1000 is 1,296,000,000 ms, which still fits in int before widening to
        // long.
        long days15 = 15 * 24 * 60 * 60 * 1000;
        // Within 15 days of a recorded query, only the local version check runs; otherwise the
        // announcement is fetched again.
        if (
            (lastTimeQueryAnnouncement > 0 && diff < days15)
        ) {
            CommonUtils.logError(
                "ham_CheckAnnouncement"
                , "还没超过15天,不再访问服务器查询公告信息");
            long lastTimeGetAnnouncementVerCode =
                CommonUtils.getLongPref(
                    "last_time_get_announcement_ver_code"
                    , 0
                )
            ;
            Context ctx = (holder == null) ? null : ((WeakReference<Context>) holder).get();
            if (ctx == null) {
                return;
            }

            // 从本地数据库查询公告版本号
            AnnouncementCheckTask task =
                new AnnouncementCheckTask(
                    lastTimeGetAnnouncementVerCode
                    , ctx
                    , lastReadAnnouncementVersionCode
                )
            ;
            // When no helper is set, a scheduler from SessionFlags is stored in it. In this branch
            // helper is then used as a ScheduledExecutorService.
            if (null == helper) {
                helper = com.bumptech.glide.SessionFlags.scheduler();
            }
            // Scheduling is skipped on a shut-down executor, so no check runs and no flag is
            // posted on that call.
            if (!((ScheduledExecutorService) helper).isShutdown()) {
                ((ScheduledExecutorService) helper).schedule(
                    task
                    , 8
                    , TimeUnit.SECONDS
                )
                ;
                CommonUtils.logDebug(
                    "ham_CheckAnnouncement"
                    , "提交任务 ，从本地数据库查询公告版本号为"
                        + lastTimeGetAnnouncementVerCode
                        + "的任务"
                )
                ;
            }
        } else {
            // The background task holds the Context only weakly, so a pending fetch does not keep
            // it alive.
            HamBackgroundTask task = new HamBackgroundTask(1);
            task.payload = new WeakReference<>(context);
            // The locale picks between the English and the other announcement file.
            task.target = HamUtils2.isEnglishLocale(context)
                ? "http://www.vendor.example/app/ham/announcement/v_en.xml"
                : "http://www.vendor.example/app/ham/announcement/v_cn.xml";
            // Results come back through this Handler, which is bound to the calling thread's
            // Looper when it is created.
            Handler handler = new Handler(new AnnouncementResultCallback(1));
            task.handler = handler;

            if (null == helper) {
                helper = com.bumptech.glide.SessionFlags.scheduler();
            }
            if (!((ScheduledExecutorService) helper).isShutdown()) {
                ((ScheduledExecutorService) helper).schedule(
                    task
                    , 8
                    , TimeUnit.SECONDS
                )
                ;
            }
        }
    }

    /**
     * Only 3 sets up fields; any other value leaves holder and helper null.
     */
    public DatabaseManager(int i) {
        switch (i) {
            case 3:
                helper = new AtomicReference();
                holder = new ArrayMap();
                break;
            default:
        }
    }

    /**
     * Records the resource classes for one combination of resource, decode and transcode classes.
     * Putting the same triple again replaces the earlier list.
     */
    public void cacheEntries(
        final Class<?> resourceClass
        , final Class<?> decodeResourceClass
        , final Class<?> transcodeClass
        , final List<Class<?>> resourceClasses
    ) {
        // Locking on the map itself serialises concurrent puts. The cast requires an instance
        // built with the int constructor and value 3.
        synchronized (((ArrayMap) holder)) {
            ((ArrayMap) holder).put(
                new MultiClassKey(
                    resourceClass
                    , decodeResourceClass
                    , transcodeClass
                )
                , resourceClasses
            );
        }
    }
}
