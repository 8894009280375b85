/*
 * Runs one of four background jobs chosen by taskType, each reporting progress and results to a
 * Handler. The jobs are: count an account's speak records in a local database, fetch announcements
 * and merge them into table_announcement, fetch and parse the server version, or send a signed
 * user-info change request. The jobs share three public fields (target, payload and handler),
 * which must be set before call() runs. The payload type must match the task: a WeakReference to a
 * Context for the first three jobs, a StringBuilder of query parameters for the user-info change.
 */
package app.ham.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.zenlelio.ham.bean.AnncmentInfo;
import com.zenlelio.ham.bean.AnncmntBean2;
import com.zenlelio.ham.bean.ServerVersion;
import com.zenlelio.ham.httputil.HttpEngine;

import app.res.StringResourceIds;
import app.util.CommonUtils;
import util.HamUtils;
import app.data.DbManager;
import app.data.BitmapResourceWriter;
import app.util2.DataUtils;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

public final class HamBackgroundTask implements Callable<Object>  {
    /**
     * Fixed at construction; it alone picks the branch taken in call().
     */
    public final int taskType;
    /**
     * Cast without a type check in every task, so a payload of the wrong type throws
     * ClassCastException inside call().
     */
    public Object payload;
    /**
     * Tasks 1 and 2 use it as the URL to GET; task 0 and the user-info change use it as the
     * account.
     */
    public String target;   // 目标用户账号或请求地址
    /* 与主线程之间的通信器 */
    public Handler handler;

    /**
     * Leaves payload, target and handler null; the caller fills them in before submitting the
     * task.
     */
    public HamBackgroundTask(int taskType) {
        this.taskType = taskType;
    }

    /**
     * Holds the activity weakly so a pending job does not keep it alive. Readers must allow for
     * get() returning null once the activity is gone.
     */
    public HamBackgroundTask(FragmentActivity activity) {
        this.taskType = 0;
        this.payload = new WeakReference<>(activity);
    }

    /**
     * 修改出错时就发送出错信息给通信器(Handler)
     */
    public void reportError(String account, String error) {
        // Sends what 0 with the account and error text in a Bundle; with no handler the error is
        // only visible in the "failed" return value.
        if (handler != null) {
            Message msg = handler.obtainMessage(0);
            Bundle b = new Bundle();
            b.putString("key_user_id", account);
            b.putString("key_error_info", error);
            msg.setData(b);
            handler.sendMessage(msg);
        }
    }

    /**
     * 根据任务类型执行不同的后台逻辑
     */
    @Override
    public Object call() {
        // Any type other than 0, 1 or 2, for example 3 or -1, runs the user-info change.
        switch (taskType) {
            case 0: // 查询讲话记录条数
                return executeFindSpeakNum();
            case 1: // 任务类型-查看最新公告
                return executeFindNewestAnnouncement();
            case 2: // 任务类型-检测新版本
                return executeCheckVersion();
            default:  // 修改用户信息
                return executeTaskV2();
        }
    }

    /**
     * 获取最新的公告信息,增量同步到本地数据库并通知主线程
     */
    private Object executeFindNewestAnnouncement() {
        // 1. 获取公告信息
        if (this.handler != null) {
            // what 0 signals the start, sent before the blocking request.
            Message msg = this.handler.obtainMessage(0);
            handler.sendMessage(msg);
        }

        // Blocking GET on the calling thread; a null or empty response is treated as a network
        // failure below.
        String json = HttpEngine.getInstance().sendGetRequest(target);

        // 2. 判断是否获取到数据
        if (TextUtils.isEmpty(json)) {
            // 网络失败要通知主线程
            String failed = "Network error";

            // The context is only needed for the localized text; if payload is null or the
            // activity was collected, the English fallback is kept.
            final WeakReference<Context> weakActivity = (WeakReference<Context>) payload;
            Context ctx = null;
            if (weakActivity != null) {
                ctx = weakActivity.get();
            }
            if (ctx != null) {
                failed = ctx.getString(StringResourceIds.str_network_response_failed);
            }
            if (handler != null) {
                // what 1 with key_failed in a Bundle; the same text is the return value.
                Message msg = handler.obtainMessage(1);
                Bundle b = new Bundle();
                b.putString("key_failed", failed);
                msg.setData(b);
                handler.sendMessage(msg);
            }
            return failed;
        }

        // 3. 解析返回数据为AnncmntBean2对象
        AnncmntBean2 bean2 = null;
        // If no stream is produced, parsing is skipped and bean2 stays null, which step 4 reports
        // as a failure.
        ByteArrayInputStream byteStream = CommonUtils.toByteStream(json);
        if (byteStream != null) {
            try {
                bean2 = app.ham.dao.HamUtils.parseAnnouncements(byteStream);
            } catch (Exception e) {
                CommonUtils.logException("ham_FindAnncmntInfo", "流转换成 AnncmntBean2 对象出错.", e);
                if (handler != null) {
                    // Parse errors and null results both use what 2 with the message as obj.
                    Message msg = handler.obtainMessage(2);
                    msg.obj = "流转换成 AnncmntBean2 对象出错.";
                    handler.sendMessage(msg);
                }
                return "流转换成 AnncmntBean2 对象出错.";
            }
        }
        CommonUtils.logInfo("ham_FindAnncmntInfo", "AnncmntBean2 is " + bean2);

        // 4. 处理空对象情况
        if (bean2 == null) {
            CommonUtils.logError("ham_FindAnncmntInfo", "流转换成 AnncmntBean2 对象失败.");
            if (handler != null) {
                Message msg = handler.obtainMessage(2);
                msg.obj = "流转换成 AnncmntBean2 对象失败.";
                handler.sendMessage(msg);
            }
            return "";
        } else {
            // 5. 【核心】获取需要插入的公告信息
            ArrayList<AnncmentInfo> list = new ArrayList<>(bean2.getList());
            WeakReference<Context> weakActivity = (WeakReference<Context>) payload;
            final Context activity = (weakActivity != null) ? weakActivity.get() : null;

            // 6. 核心逻辑：本地已保存的公告与服务器返回的公告比较
            if (!list.isEmpty()) {
                // 6.1 获取数据库中的最大id
                long maxIdDb = 0; // id以long类型读取
                // acquireDatabase is paired with dm.release() in the outer finally, so the
                // database is released on every path through this block.
                DbManager dm = DbManager.getInstance(activity);
                SQLiteDatabase sdb = dm.acquireDatabase();
                //————————事务开始————————//
                sdb.beginTransaction();
                try {
                    Cursor cursor = null;
                    try {
                        // New rows get ids counting on from this maximum: with a max of 7 and two
                        // unseen announcements, they get ids 8 and 9.
                        cursor = sdb.rawQuery("select max(id) from table_announcement", null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            maxIdDb = cursor.getLong(0);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    CommonUtils.logDebug("ham_AnncmentDao", "批量插入前,最大的id是" + maxIdDb);
                    boolean success = false;
                    int insert_count = 0;
                    for (Iterator<AnncmentInfo> it = list.iterator(); it.hasNext(); ) {
                        long rowId = 0;
                        AnncmentInfo ai = it.next();
                        // 先判断记录是否已经存在,判断条件是detail_url和ver_code都相同
                        // 要是记录已经存在的话，则不执行插入操作。
                        boolean exists = false;
                        // A record is the same announcement only when both URL and version code
                        // match; the same URL with a new ver_code is inserted as a new row.
                        cursor = sdb.query("table_announcement", null, "detail_url = ? and ver_code = ? ", new String[]{ai.getUrl(), String.valueOf(ai.getVerCode())}, null, null, null);
                        try {
                            if (cursor != null) {
                                exists = cursor.getCount() > 0;
                            }
                            if (exists) { // 如果存在记录则更新,不插入
                                CommonUtils.logDebug("ham_AnncmentDao", "本地数据库中,公告网址是" + ai.getUrl() + ",版本号是" + ai.getVerCode() + "的记录已经存在");
                                if (cursor.moveToFirst()) {
                                    AnncmentInfo tmpAnnInfo = DataUtils.readAnnouncement(cursor);
                                    // 标题或发布时间不同时则更新所有字段
                                    boolean sameTitle = tmpAnnInfo.getTitle().equals(ai.getTitle());
                                    boolean sameShowTime = tmpAnnInfo.getShowTime().equals(ai.getShowTime());
                                    // Only title or show time can differ here. detail_url and
                                    // ver_code are rewritten with the values that already matched,
                                    // and the row keeps its id.
                                    if (!sameTitle || !sameShowTime) { // 需要更新的条件
                                        ContentValues cv = new ContentValues();
                                        cv.put("title", ai.getTitle());
                                        cv.put("release_time", ai.getShowTime());
                                        cv.put("detail_url", ai.getUrl());
                                        cv.put("ver_code", ai.getVerCode());
                                        int ret = sdb.update("table_announcement", cv, "id = ? ", new String[]{String.valueOf(tmpAnnInfo.getId())});
                                        CommonUtils.logInfo("ham_AnncmentDao", "更新id是" + tmpAnnInfo.getId() + ",网址是" + ai.getUrl() + ",版本号是" + ai.getVerCode() + "的公告记录,受影响的记录数是" + ret);
                                    } else { // 旧值和新值都一样,无需更新
                                        CommonUtils.logWarning("ham_AnncmentDao", "除了id以外的字段都相同,无需更新了");
                                    }
                                }
                            }
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        if (!exists) { // 不存在则插入,id在最大id的基础上自增1
                            ContentValues cv = new ContentValues();
                            // The pre-increment takes the id before it is used, so consecutive
                            // inserts in one run never reuse an id.
                            cv.put("id", ++maxIdDb);
                            cv.put("title", ai.getTitle());
                            cv.put("release_time", ai.getShowTime());
                            cv.put("detail_url", ai.getUrl());
                            cv.put("ver_code", ai.getVerCode());
                            rowId = sdb.insert("table_announcement", null, cv);
                            CommonUtils.logDebug("ham_AnncmentDao", "插入一条记录" + ",id==" + maxIdDb + ",url==" + ai.getUrl() + ",版本号==" + ai.getVerCode() + ",返回的行号是" + rowId);
                            // SQLiteDatabase.insert returns -1 on failure, so only positive row
                            // ids are counted. success still turns true whenever an insert was
                            // attempted.
                            if (rowId > 0) {
                                ++insert_count;
                            }
                            success = true;
                        }
                    }
                    // Marked successful only after the whole loop; an exception on any item skips
                    // this, and endTransaction then rolls back every insert and update of this
                    // run.
                    sdb.setTransactionSuccessful();
                    if (success) { // 有过插入操作时为true
                        if (insert_count > 0) {
                            CommonUtils.logDebug("ham_AnncmentDao", "批量插入成功" + ",共插入" + insert_count + "条记录");
                        } else {
                            CommonUtils.logError("ham_AnncmentDao", "批量插入失败");
                        }
                    }
                } catch (Exception ex) {
                    CommonUtils.logException("ham_AnncmentDao", "批量插入出错.", ex);
                    if (handler != null) {
                        Message msg = handler.obtainMessage(2);
                        msg.obj = "批量插入出错.";
                        handler.sendMessage(msg);
                    }
                    return "批量插入出错.";
                } finally {
                    // endTransaction must run before release so the connection is not handed back
                    // with an open transaction.
                    sdb.endTransaction();
                    dm.release();
                }
            }
            //————————事务结束————————//

            // 7. 保存访问服务器的时间(毫秒数)
            Calendar cal = Calendar.getInstance(Locale.CHINESE);
            Date time = cal.getTime();
            // The millisecond value does not depend on the Locale given to the Calendar; sdf only
            // formats it for the log.
            long mills = time.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
            CommonUtils.saveLong("last_time_query_announcement", mills);
            CommonUtils.logWarning("ham_FindAnncmntInfo", "AnncmntBean2 保存最近一次访问fxp服务器上的公告信息的时间 " + sdf.format(time) + "对应的毫秒数是" + mills);

            // 8. 保存公告信息的版本号
            CommonUtils.saveLong("last_time_get_announcement_ver_code", bean2.getAnncmentVerCode());
            CommonUtils.logWarning("ham_FindAnncmntInfo", "AnncmntBean2 保存最近一次访问fxp服务器上的公告版本号:" + bean2.getAnncmentVerCode());

            // 9. 通知主线程
            if (handler != null) {
                // what 3 carries the parsed bean2 for the main thread to display.
                Message msg = handler.obtainMessage(3);
                msg.obj = bean2;
                handler.sendMessage(msg);
            }
            return "";
        }
    }

    /**
     * 检查新版本：解析 ServerVersion、通知主线程
     */
    private Object executeCheckVersion() {
        // 1. 通知主线程任务开始
        if (handler != null) {
            // what 0 signals the start, as in the announcement task.
            Message msg = handler.obtainMessage(0);
            handler.sendMessage(msg);
        }

        // 2. 发送HTTP请求
        String json = HttpEngine.getInstance().sendGetRequest(target);

        // 3. 解析返回数据为ServerVersion对象
        ServerVersion version = null;

        String errorDesc = "";
        WeakReference<Context> weakActivity;
        Context activity = null;
        if (TextUtils.isEmpty(json)) {
            weakActivity = (WeakReference<Context>) this.payload;
            if (weakActivity != null) {
                activity = weakActivity.get();
                if (activity != null) {
                    errorDesc = activity.getString(StringResourceIds.str_network_response_failed);
                } else {
                    errorDesc = "Network error";
                }
            }
            if (handler != null) {
                // Network failure uses what 1 with key_failed in a Bundle, as the announcement
                // task does.
                Message msg = handler.obtainMessage(1);
                Bundle b = new Bundle();
                b.putString("key_failed", errorDesc);
                msg.setData(b);
                handler.sendMessage(msg);
            }
        } else {
            // 流转换成 ServerVersion 对象
            ByteArrayInputStream byteStream = CommonUtils.toByteStream(json);
            if (byteStream != null) {
                try {
                    version = DataUtils.parseServerVersion(byteStream);
                } catch (Exception e) {
                    CommonUtils.logException("ham_CheckVersionOfDebug", "流转换成 ServerVersion 对象出错.", e);
                    if (handler != null) {
                        // This what 1 carries no Bundle, so a receiver reading key_failed gets
                        // null, unlike the network-failure case.
                        handler.sendEmptyMessage(1);
                    }
                    return "流转换成 ServerVersion 对象出错.";
                }
            }
            // A parse error sent message 1 above; only a null stream still sends message 2 with a
            // null obj.
            CommonUtils.logInfo("ham_CheckVersionOfDebug", "ServerVersion is " + version);
            if (handler != null) {
                Message msg = handler.obtainMessage(2);
                msg.obj = version;
                handler.sendMessage(msg);
            }
        }
        // Empty on the success path and after a null stream; it holds the failure text after a
        // network error.
        return errorDesc;
    }

    /**
     * 查询账号的讲话记录条数并通知主线程
     */
    private Object executeFindSpeakNum() {
        if (handler != null) {
            // For this task what 1 marks the start and what 4 carries the count, unlike the codes
            // of the other tasks.
            Message msg = handler.obtainMessage(1);
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
        // Unlike the other tasks, payload is not null-checked here. Without a live activity no
        // query is run, but "success" is still returned.
        final Context activity = ((WeakReference<Context>) payload).get();
        if (activity != null) {
            if (handler != null) {
                // 下面是查看消息条数的
                String[] args = {target};
                BitmapResourceWriter sm = BitmapResourceWriter.getInstance(activity);
                // open() is paired with sm.close() in the finally, whether the query succeeds or
                // throws.
                SQLiteDatabase sdb = sm.open();
                CommonUtils.logInfo("ham_LastSpeakInfoManager", "select count(id) from speak_info where account = ?");
                int msgNum = 0;
                // count(id) without GROUP BY always returns exactly one row, so moveToFirst lands
                // on the count; try-with-resources closes the cursor before the finally runs.
                try (Cursor cursor = sdb.rawQuery("select count(id) from speak_info where account = ?", args)) {
                    if (cursor != null) {
                        cursor.moveToFirst();
                        msgNum = cursor.getInt(0);
                        CommonUtils.logInfo("ham_LastSpeakInfoManager", "countTotalNum msgNum=" + msgNum);
                    }
                } catch (Exception e) {
                    // 查询出错时保留已得到的条数
                } finally {
                    sm.close();
                }

                // 发送数据给通信器
                Message msg = handler.obtainMessage(4);
                // The count travels in arg1, so no Bundle or obj is needed.
                msg.arg1 = msgNum;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }
        return "success";
    }

    /*
     * 修改用户信息：构造请求URL、数据校验、UTC时间获取、签名、通信器消息发送
     */
    private Object executeTaskV2() {
        // The checks run in order: account, parameters, timestamp, signature, response. Each
        // failure sends what 0 through reportError and returns "failed".
        if (TextUtils.isEmpty(target)) {
            reportError("", "can not modify unknown user");
            return "failed";
        }

        // 判断是否需要修改信息,而不是只提交用户账号
        if (payload == null || ((StringBuilder) payload).length() == 0) {
            reportError("", "需要确定更新哪些字段");
            return "failed";
        }

        // 1. 生成UTC时间:UTC(Coordinated Universal Time)，即国际标准时间。
        String utcNow;
        // Both branches yield a UTC timestamp; the pre-API-26 path gives 12 digits at minute
        // precision (yyyyMMddHHmm).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            utcNow = com.bumptech.glide.load.resource.bitmap.Api26Impl.minuteTimestampFormat()
                    .withZone(java.time.ZoneOffset.UTC)
                    .format(java.time.Instant.now());
        } else {  // API 26 以下使用 SimpleDateFormat
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            utcNow = dateFormat.format(new Date());
        }

        if (TextUtils.isEmpty(utcNow)) {
            reportError(target, "计算UTC时间出错");
            return "failed";
        }

        // 2. 计算签名(传入account和utcNow)
        String token = HamUtils.signParams(target, utcNow);
        if (TextUtils.isEmpty(token)) {
            reportError(target, "计算签名(token令牌)出错");
            return "failed";
        }

        // 3. 构造修改用户信息的请求URL
        final StringBuilder modify = new StringBuilder(((StringBuilder) payload).length() + 100);
        modify.append(com.bumptech.glide.SessionFlags.userInfoPage(target))
                .append("?action=set")
                .append("&userid=").append(HamUtils.urlEncode(target))            // 用户account
                .append("&ts=").append(utcNow)       // UTC对齐时间
                .append("&sign=").append(token)      // 计算的sign令牌
                .append((StringBuilder) payload);    // 用户信息修改参数（key=value）
        String modifyStr = modify.toString();

        // 4. 发送HTTP请求
        String sServerResponse = HttpEngine.getInstance().sendGetRequest(modifyStr);
        CommonUtils.logDebug("ham_ModifyUserInfoTaskV2", "修改用户" + target + "信息结果:" + sServerResponse);

        // 5. 处理响应结果
        if (TextUtils.isEmpty(sServerResponse)) {
            reportError(target, "网络错误或服务器繁忙");
            return "failed";
        }

        // 6. 通知主线程
        if (handler != null) {
            // what 1 with the raw server response as obj marks success; errors in this task use
            // what 0 instead.
            Message msg = handler.obtainMessage(1);
            msg.obj = sServerResponse;
            handler.sendMessage(msg);
        }

        // 7. 返回成功结果
        return "success";
    }

}
