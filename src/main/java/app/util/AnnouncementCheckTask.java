/*
 * Loads the stored announcements for one version code from the local database and publishes them
 * as the session's latest announcement. It then posts a flag telling listeners whether that
 * version differs from the one the user has already viewed. The database is acquired just before
 * the query and released after the cursor is closed.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.data.DbManager;
import app.data2.EventTypeHolder;
import app.util2.DataUtils;

import com.zenlelio.ham.bean.AnncmntBean2;

import java.util.ArrayList;

public final class AnnouncementCheckTask implements Runnable{
    /**
     * Version code of the newest announcement; rows are selected by it and it is stamped on the
     * published bean.
     */
    public final long latestVersionCode;
    public final Context context;
    /**
     * Version the user has already seen; it is compared with latestVersionCode to decide the
     * unviewed flag.
     */
    public final long viewedVersionCode;
    public AnnouncementCheckTask(long requestVerCode, Context context, long announcementVerCode) {
        latestVersionCode = requestVerCode;
        this.context = context;
        viewedVersionCode = announcementVerCode;
    }

    @Override
    public final void run() {
        final AnncmntBean2 bean = new AnncmntBean2();
        final String tag = "ham_CheckAnnouncement";
        bean.setAnncmentVerCode(latestVersionCode);

        final DbManager dbManager = DbManager.getInstance(context);
        SQLiteDatabase db = dbManager.acquireDatabase();
        ArrayList announcements = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Matches rows on ver_code only. No matching rows leaves the list empty, and the empty
            // list is still published below.
            cursor = db.query("table_announcement", null, "ver_code = ? ",
                    new String[]{String.valueOf(latestVersionCode)}, null, null, null);
            CommonUtils.writeToLogFile("ham_AnncmentDao", "查询版本号是" + latestVersionCode + "的公告,返回的游标是" + cursor);

            if (cursor != null) {
                int count = cursor.getCount();
                CommonUtils.writeToLogFile("ham_AnncmentDao", "查询版本号是" + latestVersionCode + "的公告,返回的游标数是" + count);
                if (count > 0) {
                    while (cursor.moveToNext()) {
                        announcements.add(DataUtils.readAnnouncement(cursor));
                    }
                }
            }
        } finally {
            // The cursor is closed in finally so it is released even if reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        dbManager.release();
        CommonUtils.logInfo(tag, "从本地数据库 查询得到的公告数量是" + announcements.size());

        bean.setList(announcements);
        // Replaces any earlier bean, so readers of latestAnnouncement always see the list from the
        // most recent run.
        com.bumptech.glide.SessionFlags.latestAnnouncement = bean;
        // Plain inequality rather than a greater-than test. Viewed 3 and latest 5 gives true, and
        // equal values give false.
        boolean unviewedAnncmt = viewedVersionCode != latestVersionCode;
        CommonUtils.logInfo(tag, "本地已经看过的公告的版本是" + viewedVersionCode + ",从本地SP得到公告版本是" + latestVersionCode + ",有新公告吗" + unviewedAnncmt);
        EventTypeHolder.pool.postFlag(unviewedAnncmt);
    }
}
