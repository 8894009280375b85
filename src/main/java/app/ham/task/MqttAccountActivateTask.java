/*
 * Asks a remote service to activate an MQTT account for this device and reports the outcome
 * through a Handler. call() posts what 0 first, then checks the context and imei and stamps the
 * current UTC minute. It signs the user id, or the device uuid when there is none, with that
 * stamp. It then sends a GET with URL-encoded parameters and parses the reply. Any failure posts
 * what 1 with a text message and returns null; success posts what 2 with the parsed
 * MqttActivateResponse and returns it.
 */
package app.ham.task;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenlelio.ham.bean.MqttActivateResponse;
import com.zenlelio.ham.httputil.HttpEngine;

import app.util.CommonUtils;
import util.HamUtils;
import app.util.HamUtils2;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.json.JSONException;

/**
 * @function MQTT账号  激活  的网络请求Task
 */
public final class MqttAccountActivateTask implements Callable {
    /**
     * Held weakly so a pending request does not keep the caller alive; once it is cleared, call()
     * fails with an error message.
     */
    public WeakReference<Context> contextRef;
    public Handler handler;
    /**
     * Empty means sign with the device uuid; after such a run this field holds that uuid, so a
     * repeated call on the same instance signs through signParams instead.
     */
    public String userId = "";
    public String imei = "";
    public String appIdentifier = "";
    /**
     * Overwritten on every call; any value set beforehand is replaced.
     */
    public String timestamp = "";
    public String sign = "";
    public String appVersion = "";

    /**
     * Posts what 1 with the text in obj; callers return null right after, so one call sends at
     * most one error.
     */
    public final void sendError(String message) {
        if (handler != null) {
            Message error = handler.obtainMessage(1);
            error.obj = message;
            handler.sendMessage(error);
        }
    }

    @Override
    public final Object call() {
        // 通知开始执行
        if (handler != null) {
            Message start = handler.obtainMessage(0);
            handler.sendMessage(start);
        }

        // A missing reference or a collected context both count as no context.
        Context context = contextRef != null ? contextRef.get() : null;
        if (context == null) {
            sendError("context 不能为空");
            return null;
        }

        // A blank app identifier falls back to a default instead of failing, while a blank imei is
        // rejected just below.
        if (TextUtils.isEmpty(appIdentifier)) {
            appIdentifier = "VHAM_Pro";
        }
        if (TextUtils.isEmpty(imei)) {
            sendError("imei 不能为空");
            return null;
        }

        // 获取UTC时间戳
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // java.time exists only from API 26, so newer devices format Instant.now() in UTC
            // here, and older ones use the SimpleDateFormat branch.
            timestamp = com.bumptech.glide.load.resource.bitmap.Api26Impl.minuteTimestampFormat()
                    .withZone(ZoneOffset.UTC)
                    .format(Instant.now());
        } else {
            // Locale.US keeps the digits ASCII whatever the device locale is; the result is twelve
            // digits: year, month, day, hour and minute.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            timestamp = sdf.format(new Date());
        }

        // 获取签名
        if (TextUtils.isEmpty(userId)) {
            // 没有 userId 时使用设备 uuid 计算签名
            userId = app.ham.dao.HamUtils.getDeviceUuid();
            // The uuid is written into userId, so the same value is both signed and sent as the
            // userid parameter.
            CommonUtils.logWarning("ham_MqttAccountRegister", "使用uuid:" + userId + "来计算签名");
            // Signs the text uuid, a pipe and the timestamp with HMAC-SHA256.
            sign = HamUtils.hmacSha256(userId + "|" + timestamp, "YOUR_API_KEY");
        } else {
            CommonUtils.logWarning("ham_MqttAccountRegister", "使用userId:" + userId + "来计算签名");
            // A known user id goes through signParams with the same timestamp that is sent in ts.
            sign = HamUtils.signParams(userId, timestamp);
        }

        // An empty signature stops the request before any network traffic.
        if (TextUtils.isEmpty(sign)) {
            sendError("计算签名(token令牌)出错");
            return null;
        }

        // 构建 appVersion 参数
        appVersion = "V" + HamUtils2.getVersionName(context);

        // 构建 GET 请求URL
        String urlStr = "https://activation.example/ota/activate?" +
                "department=" + HamUtils.urlEncode("android") +
                "&imei=" + HamUtils.urlEncode(imei) +
                "&app_identifier=" + HamUtils.urlEncode(appIdentifier) +
                "&userid=" + HamUtils.urlEncode(userId) +
                "&ts=" + HamUtils.urlEncode(timestamp) +
                "&sign=" + HamUtils.urlEncode(sign) +
                "&app_version_name=" + HamUtils.urlEncode(appVersion);

        //发送GET请求
        String response = HttpEngine.getInstance().sendGetRequest(urlStr);
        CommonUtils.logWarning("ham_MqttAccountRegister", "MQTT账号 激活:" + urlStr);
        CommonUtils.logWarning("ham_MqttAccountRegister", "MQTT账号 激活 结果:" + response);

        // Null or empty both mean no usable reply, whether from a network failure or an empty
        // body.
        if (TextUtils.isEmpty(response)) {
            sendError("网络异常，或服务器未返回结果");
            return null;
        }

        try {
            // Malformed JSON lands in the JSONException branch below; a well-formed reply still
            // has to report success.
            MqttActivateResponse activateResponse = MqttActivateResponse.fromJson(response);
            // Only a success reply reaches the handler as what 2; a refusal is reported as what 1
            // with the server message.
            if (activateResponse.isSuccess()) {
                if (handler != null) {
                    Message success = handler.obtainMessage(2);
                    success.obj = activateResponse;
                    handler.sendMessage(success);
                }
                CommonUtils.logDebug("ham_MqttAccountRegister", "MQTT账号 激活 成功: " +
                        "clientId=" + activateResponse.getMqttClientId() +
                        ", username=" + activateResponse.getMqttUsername() +
                        ", topic_cmd=" + activateResponse.getMqttTopicCmd());
                return activateResponse;
            } else {
                CommonUtils.logError("ham_MqttAccountRegister", "MQTT账号 激活 失败:" + activateResponse.getMessage());
                sendError("MQTT账号 激活 失败: " + activateResponse.getMessage());
                return null;
            }
        } catch (JSONException e) {
            CommonUtils.logException("ham_MqttAccountRegister", "解析 MQTT账号 激活 响应失败", e);
            sendError("解析MQTT账号 激活 响应失败");
            return null;
        }
    }
}
