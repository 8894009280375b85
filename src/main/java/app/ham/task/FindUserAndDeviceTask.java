/*
 * Looks up profile and device information for userId and reports it to handler. Failures go out as
 * what 0 with key_user_id and key_error_info; successes go out as what 1 with key_user_id and the
 * UserAndDevice in obj. call first rejects an empty id or a finishing or destroyed Activity, then,
 * when useLocalCache is set, reads the first matching row of the local user_and_device table. With
 * no local row it sends a GET signed with a UTC minute timestamp, and on a user-not-found reply it
 * saves a mostly empty record. A reply missing email or contact info is filled from the signed-in
 * user's data for the local account, or handed to a UserQueryCallback for anyone else.
 */
package app.ham.task;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.renronor.idtma.jni.aidl.UserData;
import com.zenlelio.ham.activity.MessageHandler;
import com.zenlelio.ham.bean.UserAndDevice;
import com.zenlelio.ham.httputil.HttpEngine;

import app.LinkV7Manager;
import app.data.UserAndDeviceDbManager;
import app.data2.IdsCallbackRegistryHolder;
import app.util.ContactUtils;
import app.util.CommonUtils;
import util.HamUtils;
import app.util.HamUtils3;
import app.util.UserQueryCallback;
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
 * 查询用户和设备信息 任务
 */
public final class FindUserAndDeviceTask implements Callable {

    /**
     * May be null, in which case postError and postResult send nothing and the outcome shows only
     * in the returned status and any saved record.
     */
    public Handler handler;
    /**
     * The Context is held weakly, so the task does not keep it from being collected. A null or
     * cleared reference skips the Activity check, the local lookup and the saving of a not-found
     * record.
     */
    public WeakReference contextRef;
    /**
     * 0 means not given; call then resolves it from userId and writes it back here.
     */
    public int mcSrvId = 0;
    public String userId;
    /**
     * When false, the local table is not read and the server is always asked.
     */
    public boolean useLocalCache = true;
    /**
     * Set only when contact details are fetched for a user other than the local account.
     */
    public UserQueryCallback task;

    /**
     * The error text travels in the Bundle, not in obj.
     */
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

    /**
     * Uses what 1 and carries the record in obj, while the user id still goes in the Bundle.
     */
    public final void postResult(com.zenlelio.ham.bean.UserAndDevice userAndDevice) {
        if (handler != null) {
            Message message = handler.obtainMessage(1);
            Bundle bundle = new Bundle();
            bundle.putString("key_user_id", userId);
            message.setData(bundle);
            message.obj = userAndDevice;
            handler.sendMessage(message);
        }
    }

    @Override
    public final Object call() {
        String taskStatus = "failed";

        // Checked first, so an empty id never reaches the database or the network.
        if (TextUtils.isEmpty(userId)) {
            postError("不能查询空用户");
            return taskStatus;
        }

        Context context = contextRef != null ? (Context) contextRef.get() : null;
        // Only an Activity context is checked; any other Context, or none, goes on to the lookup.
        if (context instanceof Activity) {
            boolean finishing = ((Activity) context).isFinishing();
            boolean destroyed = ((Activity) context).isDestroyed();
            if (finishing || destroyed) {
                CommonUtils.logError("ham_FindUserAndDevice", context + " 已经关闭了,不再去查询 用户和设备 信息了!");
                taskStatus = "cancel";
                postError("Activity 已经关闭了");
                return taskStatus;
            }
        }

        HamUtils3 hamUtils3 = new HamUtils3(false);

        // 先从本地数据库上查询
        com.zenlelio.ham.bean.UserAndDevice local = null;
        if (useLocalCache) {
            if (context != null && !TextUtils.isEmpty(userId)) {
                UserAndDeviceDbManager userAndDeviceDbManager = UserAndDeviceDbManager.getInstance(context);
                SQLiteDatabase db = userAndDeviceDbManager.open();

                try {
                    String sql = "select * from user_and_device where userid = ?";
                    String selectionArgs[] = new String[]{userId};

                    // try-with-resources closes the cursor before finally closes the manager. If
                    // several rows match, only the first is used.
                    try (Cursor cursor = db.rawQuery(sql, selectionArgs)) {
                        String log = "queryByUserAccount 跟" + userId + "相关的记录查到 " + cursor.getCount() + "条";
                        CommonUtils.logInfo("ham_UserAndDeviceDao", log);
                        if (cursor.moveToFirst()) {
                            local = HamUtils3.cursorToUserAndDevice(cursor);
                        }
                    }
                } finally {
                    userAndDeviceDbManager.close();
                }
            }
        }

        // A local hit returns "successFromLocalDb" without any network request.
        if (local != null) {
            CommonUtils.logDebug("ham_FindUserAndDevice", "从本地数据库查询 用户" + userId + "信息的成功");
            // 使用 从本地数据库上 获得的结果
            postResult(local);
            taskStatus = "successFromLocalDb";
        } else {
            // 没有查到这个用户,问这个服务器
            // 1.utc 时间
            String utc;
            // Both branches format the current time in UTC. The older branch uses yyyyMMddHHmm,
            // twelve digits from year down to minute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                utc = com.bumptech.glide.load.resource.bitmap.Api26Impl.minuteTimestampFormat().withZone(
                        ZoneOffset.UTC).format(Instant.now());
            } else {
                DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
                TimeZone timeZone = TimeZone.getTimeZone("UTC");
                dateFormat.setTimeZone(timeZone);
                utc = dateFormat.format(new Date());
            }

            if (TextUtils.isEmpty(utc)) {
                postError("计算UTC时间出错");
            } else {
                // 2.token

                String sign = HamUtils.signParams(userId, utc);

                // The signature is built from userId and the timestamp; if it is empty the request
                // is not sent.
                if (TextUtils.isEmpty(sign)) {
                    postError("计算签名(token令牌)出错");
                } else {
                    // 没有指定 设备版本,自动化获取
                    if (mcSrvId == 0) {
                        // Written back to the field, so the resolved value is also what goes into
                        // the URL and onto a not-found record.
                        mcSrvId = LinkV7Manager.resolveVersion(userId);
                    }
                    // 3. userid 本地用户
                    String account = ContactUtils.getAccount();

                    // 4. userid是呼号
                    String url = com.bumptech.glide.SessionFlags.userDeviceInfoPage(userId) + "?userid=" + HamUtils.urlEncode(userId) + "&ts=" + HamUtils.urlEncode(utc) + "&sign=" + HamUtils.urlEncode(sign) + "&mc_srv_id=" + HamUtils.urlEncode(String.valueOf(mcSrvId));
                    // sendGetRequest为耗时操作
                    String json = HttpEngine.getInstance().sendGetRequest(url);
                    CommonUtils.logDebug("ham_FindUserAndDevice", "查询用户" + userId + "信息的结果:" + json);
                    // A null or empty reply is reported as a network error and taskStatus stays
                    // "failed".
                    if (TextUtils.isEmpty(json)) {
                        postError("网络请求出错");
                    } else {
                        // The not-found case is matched on the raw text, so both pairs must appear
                        // exactly as written, with no spaces around the colons. taskStatus stays
                        // "failed" on this path.
                        if (json.contains("\"result\":\"0\"") && json.contains("\"msg\":\"用户不存在\"")) {
                            // 用户不存在
                            postError("User not exists");

                            // The saved record has result "1", callsign equal to the id, the
                            // resolved mcSrvId, blank text fields and fixed numeric defaults. It
                            // is saved only while the context is still alive.
                            if (context != null) {
                                // 保存到数据库
                                // 设置缓存
                                String userId = this.userId;
                                com.zenlelio.ham.bean.UserAndDevice userAndDevice = new com.zenlelio.ham.bean.UserAndDevice();
                                userAndDevice.setResult("1");
                                userAndDevice.setMsg("");
                                userAndDevice.setUserId(userId);
                                userAndDevice.setName("");
                                userAndDevice.setCallsign(userId);
                                userAndDevice.setMcSrvId(mcSrvId);
                                userAndDevice.setCountryCode("");
                                userAndDevice.setCountry("");
                                userAndDevice.setCity("");
                                userAndDevice.setSignature("");
                                userAndDevice.setEmail("");
                                userAndDevice.setIsCallsignCertified(0);
                                userAndDevice.setAboutMe("");
                                userAndDevice.setAboutMePublic(0);
                                userAndDevice.setContactInfo("");
                                userAndDevice.setContactPublic(0);
                                userAndDevice.setLongitude(null);
                                userAndDevice.setLatitude(null);
                                userAndDevice.setAddress("");
                                userAndDevice.setDeviceBrand("");
                                userAndDevice.setDeviceModel("");
                                userAndDevice.setDeviceType("");
                                userAndDevice.setSignalStrength(-150);
                                userAndDevice.setDeviceBattery(-1);
                                userAndDevice.setLastActive("");
                                HamUtils3.saveUserAndDevice(context, userId, userAndDevice);
                            }

                        } else {
                            // 解析json
                            com.zenlelio.ham.bean.UserAndDevice ud = DataUtils.parseUserAndDevice(json);
                            // A null parse result and a reply whose querySuccess is false both
                            // post the same error.
                            if (ud != null) {
                                if (ud.querySuccess()) {
                                    CommonUtils.logDebug("ham_FindUserAndDevice", "查询并解析" + userId + "的信息成功!");
                                    // Comparing the returned id with the signed-in account tells
                                    // whether the user looked up their own profile.
                                    boolean querySelf = ud.getUserId().equals(account);
                                    String info = ud.getEmail();
                                    boolean emailBlank = TextUtils.isEmpty(info);
                                    info = ud.getContactInfo();
                                    boolean phoneBlank = TextUtils.isEmpty(info);
                                    // Either field being empty is enough to try to fill both.
                                    if (emailBlank || phoneBlank) {
                                        if (querySelf) {
                                            // 查询的是自己的，补充信息
                                            UserData userData = LinkV7Manager.userData;
                                            // Without userData the record is still posted and
                                            // saved with its blanks.
                                            if (userData != null) {
                                                ud.setEmail(userData.getUcOther());
                                                ud.setContactInfo(userData.getUcTel());
                                            }
                                            postResult(ud);
                                            HamUtils3.saveUserAndDevice(context, userId, ud);
                                        } else {
                                            // 不是查询自己的，尝试从api获取更完整的信息
                                            if (context != null) {
                                                // 提交 设置 邮箱电话号信息的线程
                                                task = new UserQueryCallback(1);
                                                task.account = userId;
                                                new WeakReference<>(context);
                                                MessageHandler callback
                                                        = new MessageHandler(this, ud,
                                                        hamUtils3,
                                                        context);
                                                Handler handler = new Handler(Looper.getMainLooper(), callback);
                                                task.callbackHandler = handler;
                                                // The callback is added to the registry before
                                                // queryUserData runs, so it is already registered
                                                // when the query starts.
                                                IdsCallbackRegistryHolder.holder.addCallback(task);
                                                task.queryUserData();
                                            } else {
                                                // Without a context the record is posted as it came
                                                // back and is not saved.
                                                postResult(ud);
                                            }

                                        }
                                    } else {
                                        // email 和 phone 值完整,直接用后台的信息
                                        postResult(ud);
                                        HamUtils3.saveUserAndDevice(context, userId, ud);
                                    }
                                    // Set on every querySuccess path, including the one where the
                                    // result is still pending in the callback.
                                    taskStatus = "success";
                                } else {
                                    postError("转换成 对象出错");
                                }
                            } else {
                                postError("转换成 对象出错");
                            }
                        }
                    }
                }
            }
        }
        return taskStatus;
    }
}
