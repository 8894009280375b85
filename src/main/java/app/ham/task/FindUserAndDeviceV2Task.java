/*
 * Asks the server for userId's profile and device information, with no local lookup or Activity
 * check first. It reports to handler with what 0 for errors and what 1 with the UserAndDevice in
 * obj. The request is signed from the id and a UTC minute timestamp, and mcSrvId is resolved from
 * the id when it is 0. A successful reply is saved through HamUtils3 while the context is alive
 * and then posted. call returns "success" only on that path and "failed" on every other.
 */
package app.ham.task;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenlelio.ham.bean.UserAndDevice;
import com.zenlelio.ham.httputil.HttpEngine;

import app.LinkV7Manager;
import app.util.CommonUtils;
import util.HamUtils;
import app.util.HamUtils3;
import app.util2.DataUtils;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * 查询用户和设备信息 的任务
 */
public final class FindUserAndDeviceV2Task implements Callable {

    /**
     * May be null; then neither errors nor results are delivered.
     */
    public Handler handler;
    /**
     * 0 means not given; call resolves it from userId and keeps the resolved value.
     */
    public int mcSrvId = 0;
    public String userId;
    /**
     * The Context is held weakly, so if it has been collected the result is still posted but not
     * saved.
     */
    public WeakReference contextRef;

    public final void postError(String msg) {
        if (handler != null) {
            Message message = handler.obtainMessage(0);
            Bundle bundle = new Bundle();
            bundle.putString("key_user_id", userId);
            bundle.putString("key_error_info", msg);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    @Override
    public final Object call() {
        String s = "failed";

        if (TextUtils.isEmpty(userId)) {
            postError("不能查询空用户");
            return s;
        }

        // 问这个服务器
        // 1.utc 时间
        String time;
        // Both branches format the current time in UTC; the older one uses yyyyMMddHHmm, from year
        // down to minute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            time = com.bumptech.glide.load.resource.bitmap.Api26Impl.minuteTimestampFormat().withZone(
                    ZoneOffset.UTC).format(Instant.now());
        } else {
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            dateFormat.setTimeZone(timeZone);
            time = dateFormat.format(new Date());
        }

        if (TextUtils.isEmpty(time)) {
            postError("计算UTC时间出错");
        } else {
            // 2.token

            String sign = HamUtils.signParams(userId, time);

            // The signature is built from userId and the timestamp; if it is empty the request is
            // not sent.
            if (TextUtils.isEmpty(sign)) {
                postError("计算签名(token令牌)出错");
            } else {
                // 没有指定 设备版本,自动化获取
                if (mcSrvId == 0) {
                    mcSrvId = LinkV7Manager.resolveVersion(userId);
                }
                // userid 是呼号
                String url = com.bumptech.glide.SessionFlags.userDeviceInfoPage(userId) + "?userid=" + HamUtils.urlEncode(userId) + "&ts=" + HamUtils.urlEncode(time) + "&sign=" + HamUtils.urlEncode(sign) + "&mc_srv_id=" + HamUtils.urlEncode(String.valueOf(mcSrvId));
                // sendGetRequest为耗时操作
                String json = HttpEngine.getInstance().sendGetRequest(url);
                CommonUtils.logDebug("ham_FindUserAndDeviceV2", "查询用户" + userId + "信息的结果:" + json);
                // A null or empty reply is reported as a network error.
                if (TextUtils.isEmpty(json)) {
                    postError("网络请求出错");
                } else {
                    // 解析json
                    com.zenlelio.ham.bean.UserAndDevice ud = DataUtils.parseUserAndDevice(json);
                    // A null parse result and a reply whose querySuccess is false both post the
                    // same error.
                    if (ud != null) {
                        if (ud.querySuccess()) {
                            CommonUtils.logDebug("ham_FindUserAndDeviceV2", "查询并解析" + userId + "的信息成功!");
                            // 缓存起来
                            Context context = contextRef != null ? (Context) contextRef.get() : null;
                            if (context != null) {
                                HamUtils3.saveUserAndDevice(context, userId, ud);
                            }
                            // 返回
                            if (handler != null) {
                                // Posted after the save, carrying the id in the Bundle and the
                                // record in obj.
                                Message message = handler.obtainMessage(1);
                                Bundle bundle = new Bundle();
                                bundle.putString("key_user_id", userId);
                                message.setData(bundle);
                                message.obj = ud;
                                handler.sendMessage(message);
                            }
                            s = "success";
                        } else {
                            postError("转换成 对象出错");
                        }
                    } else {
                        postError("转换成 对象出错");
                    }
                }
            }
        }
        return s;
    }
}
