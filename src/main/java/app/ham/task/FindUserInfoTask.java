/*
 * Looks up one user's profile from a server and reports the outcome to a Handler. A failure posts
 * what=0 with an error text, and a success posts what=1 with a UserInfo in msg.obj; both carry the
 * requested id under "key_user_id". call() builds a minute-precision UTC timestamp, signs it
 * together with the user id, issues a signed GET and parses the JSON reply field by field. It then
 * sends the profile as it is, patches it from the local UserData, or hands it to a
 * UserQueryCallback for a further lookup. Set userId and handler, and optionally contextRef and
 * mcSrvId, before running call().
 */
package app.ham.task;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.renronor.idtma.jni.aidl.UserData;
import com.zenlelio.ham.activity.ActivityMessageDispatcher;
import com.zenlelio.ham.bean.UserInfo;
import com.zenlelio.ham.httputil.HttpEngine;

import app.LinkV7Manager;
import app.util.CommonUtils;
import app.util.ContactUtils;
import util.HamUtils;
import app.util.UserQueryCallback;
import app.data2.IdsCallbackRegistryHolder;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

// 查询指定用户信息的任务
public final class FindUserInfoTask implements Callable<String> {
    /**
     * Held weakly and read only in the branch for another user's incomplete profile. A cleared or
     * null reference makes that branch send the profile directly instead of starting the extra
     * lookup.
     */
    public WeakReference<Context> contextRef;
    public String userId;
    /**
     * Optional. When it is null, sendError and sendUserInfo drop their results silently, while
     * call() still returns "success" or "failed".
     */
    public Handler handler;
    /**
     * Zero means unknown. call() then resolves it from userId through LinkV7Manager before
     * building the URL and keeps the resolved value here for later calls on the same instance.
     */
    public int mcSrvId = 0;
    /**
     * Set only when the extra lookup starts, so this task keeps a strong reference to that
     * callback.
     */
    public UserQueryCallback lookupTask;

    /**
     * Posts message what=0 with the requested id and a human-readable error text in the bundle.
     * msg.obj stays null, so the receiver tells failure from success by the what code.
     */
    public final void sendError(String errorInfo) {
        if (handler != null) {
            Message msg = handler.obtainMessage(0);
            Bundle bundle = new Bundle();
            bundle.putString("key_user_id", userId);
            bundle.putString("key_error_info", errorInfo);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Posts message what=1 with the profile object itself in msg.obj. Only the requested id goes
     * into the bundle.
     */
    public final void sendUserInfo(UserInfo userInfo) {
        if (handler != null) {
            Message msg = handler.obtainMessage(1);
            Bundle bundle = new Bundle();
            bundle.putString("key_user_id", userId);
            msg.setData(bundle);
            msg.obj = userInfo;
            handler.sendMessage(msg);
        }
    }

    @Override
    public String call() {
        boolean querySuccess = false;
        if (TextUtils.isEmpty(userId)) {
            sendError("不能查询空用户");
            querySuccess = false;
        } else {
            String utcTime = null;
            // The java.time path needs API 26. Older devices fall back to SimpleDateFormat with
            // pattern yyyyMMddHHmm pinned to UTC, which gives twelve digits (year, month, day,
            // hour, minute), so the device's own time zone cannot change the signed value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                utcTime = com.bumptech.glide.load.resource.bitmap.Api26Impl.minuteTimestampFormat()
                        .withZone(ZoneOffset.UTC)
                        .format(Instant.now()); // UTC时间 时区设置为 UTC零时区
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));  // 设置 UTC 时区
                utcTime = sdf.format(new Date()); // 转换为字符串
            }
            if (TextUtils.isEmpty(utcTime)) {
                sendError("计算UTC时间出错");
                querySuccess = false;
            } else {
                // The signature covers the id and the same timestamp that is sent as the ts
                // parameter, so both must come from this one utcTime value.
                String signParams = HamUtils.signParams(userId, utcTime);
                if (TextUtils.isEmpty(signParams)) {
                    sendError("计算签名(token令牌)出错");
                    querySuccess = false;
                } else {
                    if (mcSrvId == 0) {
                        mcSrvId = LinkV7Manager.resolveVersion(userId);
                    }
                    // 当前用户自己的账号
                    String selfAccount = ContactUtils.getAccount();
                    // 构建查询用户信息的GET URL
                    String getUserInfoUrl = com.bumptech.glide.SessionFlags.userInfoPage(userId)
                            + "?userid=" + HamUtils.urlEncode(userId)
                            + "&ts=" + HamUtils.urlEncode(utcTime)
                            + "&sign=" + HamUtils.urlEncode(signParams)
                            + "&mc_srv_id=" + HamUtils.urlEncode(String.valueOf(mcSrvId));
                    // Each query value is URL-encoded separately, and the base address is chosen
                    // per userId. A null or empty body is treated as a network failure.
                    String jsonStr = HttpEngine.getInstance().sendGetRequest(getUserInfoUrl);
                    CommonUtils.logDebug("ham_FindUserInfo", "查询用户" + userId + "信息的结果:" + jsonStr);
                    if (TextUtils.isEmpty(jsonStr)) {
                        sendError("网络请求出错");
                        querySuccess = false;
                    } else {
                        UserInfo userInfo = null;
                        if (!TextUtils.isEmpty(jsonStr)) {
                            JSONObject info = null;
                            try {
                                // A malformed body is only logged here. info and userInfo then
                                // stay null, and the parse error is reported further down.
                                info = new JSONObject(jsonStr);
                            } catch (JSONException e) {
                                CommonUtils.logException("ham_UserInfoParserV2", "转换成 UserInfo 对象出错", e);
                            }
                            if (info != null) {
                                // optString and optInt fall back to the given defaults when a key
                                // is missing, so a reply without "result" is treated as result
                                // "0".
                                String result = info.optString("result", "0");
                                String msg = info.optString("msg", "");
                                String userid = info.optString("userid", "");
                                String name = info.optString("name", "");
                                String callsign = info.optString("callsign", "");
                                // This local variable shadows the mcSrvId field, so the server's
                                // value goes into UserInfo only and leaves the field unchanged.
                                int mcSrvId = info.optInt("mc_srv_id", 0);
                                String countryCode = info.optString("country_code", "");
                                String country = info.optString("country", "");
                                String city = info.optString("city", "");
                                String signature = info.optString("signature", "");
                                String email = info.optString("email", "");
                                int isCallsignCertified = info.optInt("is_callsign_certified", 0);
                                String aboutMe = info.optString("about_me", "");
                                int aboutMePublic = info.optInt("about_me_public", 0);
                                String contactInfo = info.optString("contact_info", "");
                                int contactPublic = info.optInt("contact_public", 0);
                                // optDouble without a fallback yields NaN when the key is absent
                                // or not numeric. The NaN checks below turn that into a null
                                // coordinate, so a missing position is neither 0.0 nor NaN.
                                double longitude = info.optDouble("longitude");
                                double latitude = info.optDouble("latitude");
                                String address = info.optString("address", "");
                                String updatedAt = info.optString("updated_at", "");

                                Double longitudeValue = null;
                                if (!Double.isNaN(longitude)) {
                                    longitudeValue = longitude;
                                }
                                Double latitudeValue = null;
                                if (!Double.isNaN(latitude)) {
                                    latitudeValue = latitude;
                                }

                                userInfo = new UserInfo();
                                userInfo.setResult(result);
                                userInfo.setMsg(msg);
                                userInfo.setUserId(userid);
                                userInfo.setName(name);
                                userInfo.setCallsign(callsign);
                                userInfo.setMcSrvId(mcSrvId);
                                userInfo.setCountryCode(countryCode);
                                userInfo.setCountry(country);
                                userInfo.setCity(city);
                                userInfo.setSignature(signature);
                                userInfo.setEmail(email);
                                userInfo.setIsCallsignCertified(isCallsignCertified);
                                userInfo.setAboutMe(aboutMe);
                                userInfo.setAboutMePublic(aboutMePublic);
                                userInfo.setContactInfo(contactInfo);
                                userInfo.setContactPublic(contactPublic);
                                userInfo.setLongitude(longitudeValue);
                                userInfo.setLatitude(latitudeValue);
                                userInfo.setAddress(address);
                                userInfo.setUpdatedAt(updatedAt);
                            }
                        }
                        if (userInfo != null) {
                            // A reply that parsed but fails this check is reported with the same
                            // text as a parse failure.
                            if (userInfo.querySuccess()) {
                                CommonUtils.logDebug("ham_FindUserInfo", "查询并解析" + userId + "的信息成功!");
                                querySuccess = true;
                                boolean userDetail = false;
                                // Self is detected from the userid in the reply, not from the
                                // requested userId. A reply with an empty userid is therefore
                                // treated as another user's profile.
                                if (!userInfo.getUserId().equals(selfAccount)) {
                                    // userId其它人的账号
                                    userDetail = false;
                                } else {
                                    userDetail = true;
                                }
                                // When both email and contact info arrived, the profile is
                                // complete and is sent without any further lookup.
                                boolean isEmpty1 = TextUtils.isEmpty(userInfo.getEmail());
                                boolean isEmpty2 = TextUtils.isEmpty(userInfo.getContactInfo());
                                if (!isEmpty1 && !isEmpty2) {
                                    // 注册时已经添加了uc_other、uc_tel字段信息
                                    sendUserInfo(userInfo);
                                } else if (userDetail) {
                                    // 注册时未添加uc_other、uc_tel字段信息
                                    UserData user = LinkV7Manager.userData;
                                    // For the signed-in user, the missing fields are filled from
                                    // the locally held UserData: ucOther becomes the email and
                                    // ucTel the contact info. Both are overwritten even if one had
                                    // arrived. With no UserData, the reply is sent unchanged.
                                    if (user != null) {
                                        userInfo.setEmail(user.getUcOther());
                                        userInfo.setContactInfo(user.getUcTel());
                                    }
                                    sendUserInfo(userInfo);
                                } else {
                                    Context context = null;
                                    if (contextRef != null) {
                                        context = contextRef.get();
                                    }
                                    // With no context available, the incomplete profile is
                                    // delivered as received.
                                    if (context == null) {
                                        // 未传递上下文对象
                                        sendUserInfo(userInfo);
                                    } else {
                                        // 当前请求的用户不是自己
                                        UserQueryCallback userQueryCallback = new UserQueryCallback(1);
                                        // The callback is keyed by the requested userId, not by
                                        // the userid in the reply.
                                        userQueryCallback.account = userId; // 账号
                                        // The callback is also added to
                                        // IdsCallbackRegistryHolder.holder below, so it stays
                                        // reachable after call() returns.
                                        this.lookupTask = userQueryCallback;
                                        // lookupTask被强引用了.
                                        new WeakReference<>(context);
                                        Handler.Callback callback =
                                                new ActivityMessageDispatcher(20, this, userInfo);
                                        // The reply to the extra lookup is handled on the main
                                        // thread by an ActivityMessageDispatcher that holds this
                                        // task and the partly filled profile. On this path call()
                                        // itself posts nothing to handler.
                                        Handler handler = new Handler(Looper.getMainLooper(), callback);
                                        userQueryCallback.callbackHandler = handler;
                                        // Registration comes before queryUserData(), so the
                                        // callback is already in the registry when the query is
                                        // issued.
                                        IdsCallbackRegistryHolder.holder.addCallback(userQueryCallback);
                                        userQueryCallback.queryUserData();
                                    }
                                }

                            } else {
                                sendError("转换成UserInfo对象出错");
                                querySuccess = false;
                            }
                        } else {
                            sendError("转换成UserInfo对象出错");
                            querySuccess = false;
                        }
                    }
                }
            }
        }
        if (querySuccess) {
            return "success";
        } else {
            return "failed";
        }
    }
}
