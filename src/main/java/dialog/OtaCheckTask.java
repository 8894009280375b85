/*
 * Asks the update server whether a newer app version exists and reports back through a Handler.
 * The caller fills contextRef, handler, appIdentifier, versionCode, language and userId before
 * call(). call() then builds a UTC timestamp, signs it, posts the parameters and parses the reply.
 * Progress reaches the handler as message what 0 at the start, 1 with an error text, or 2 with the
 * parsed OtaUpdateResponse. call() returns the string success or failed.
 */
package dialog;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bumptech.glide.load.resource.bitmap.Api26Impl;
import com.zenlelio.ham.bean.OtaUpdateResponse;
import com.zenlelio.ham.httputil.HttpEngine;

import app.util.CommonUtils;
import util.HamUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.json.JSONException;

/**
 * 这个类查询是否有新版本
 */

public final class OtaCheckTask implements Callable {


    public WeakReference contextRef;

    public Handler handler;
    public String appIdentifier;
    public int versionCode;
    public String language;
    public String userId;
    public String timestamp;
    public String sign;

    /**
     * Sends what 1 with msg as obj. With no handler set, the error is dropped without notice.
     */
    public void notifyError(String msg) {
        Handler h = handler;
        if (h != null) {
            Message message= h.obtainMessage(1);
            message.obj= msg;
            h.sendMessage(message);
        }
    }

    @Override
    public Object call() {
        Handler h = handler;
        if (h != null) {
            // what 0 tells the handler the check has started, before the context is even looked
            // at.
            Message message = h.obtainMessage(0);
            h.sendMessage(message);
        }
        String retStr = "failed";
        Reference ref = this.contextRef;
        Context context = null;
        if (ref != null) {
            context = (Context)ref.get();
        }

        // A missing or already collected context stops the check with an error before any network
        // work.
        if (null == context) {
            notifyError("context 不能为空");
            return retStr;
        }

        String ts;
        String sign;
        // Below API 26 the stamp is formatted as yyyyMMddHHmm in UTC; from API 26 the formatter
        // from Api26Impl is set to UTC and applied to the current instant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DateTimeFormatter formatter=  Api26Impl.minuteTimestampFormat().withZone(ZoneOffset.UTC);
            ts = formatter.format(Instant.now());
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            ts = sdf.format(new Date());
        }
        timestamp= ts;
        // With no userId, the signature comes from HamUtils.hmacSha256 over the device UUID and
        // the timestamp joined by '|', using a fixed key. Otherwise signParams signs userId with
        // the same timestamp. ts and sign are also kept in the fields.
        if (TextUtils.isEmpty(userId)) {
            String uuid = app.ham.dao.HamUtils.getDeviceUuid();
            CommonUtils.logWarning("ham_CheckVersionV2","使用uuid:"+uuid+"来计算签名");
            sign = HamUtils.hmacSha256(uuid + '|' + ts, "<API_KEY>");
        } else {
            sign = HamUtils.signParams(userId, ts);
        }
        this.sign = sign;
        // An empty signature is reported as an error, and no request is sent.
        if (TextUtils.isEmpty(sign)) {
            notifyError("计算签名(token令牌)出错");
            return retStr;
        }

        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("department", "android");
        postParams.put("app_identifier", appIdentifier);
        postParams.put("version_code", versionCode + "");
        postParams.put("language", language);
        postParams.put("debug", "0");
        postParams.put("userid", userId);
        postParams.put("ts", ts);
        postParams.put("sign", sign);

        String postRs = HttpEngine.getInstance().sendPostRequest("https://hub.example/ota/check", postParams);
        CommonUtils.logDebug("ham_CheckVersionV2", "查询新版本结果:" + postRs);

        // TextUtils.isEmpty covers both a null and an empty body, and both count as a network or
        // server failure.
        if (TextUtils.isEmpty(postRs)) {
            notifyError("网络异常，或服务器未返回结果");
            return retStr;
        }

        try {
            OtaUpdateResponse bean = OtaUpdateResponse.fromJson(postRs);
            // Only code 200 counts as success and sends what 2 with the parsed bean. Any other
            // code goes out as an error that includes the code.
            if (bean.getCode() == 200) {
                Handler h2 = handler;
                if (h2 != null) {
                    Message message = h2.obtainMessage(2);
                    message.obj = bean;
                    handler.sendMessage(message);
                }
                retStr = "success";
            } else {
                notifyError("失败,响应码 " + bean.getCode());
            }
        } catch (JSONException e) {
            // A reply that cannot be parsed as JSON is logged and reported, and call() then
            // returns failed.
            CommonUtils.logException("ham_CheckVersionV2", "解析成OTA 升级信息失败", e);
            notifyError("解析成OTA 升级信息失败");
        }



        return retStr;
    }




}
