/*
 * Handles MQTT messages that carry app upgrade commands. A message is acted on only when its topic
 * equals the topic held in HamUtils.pendingAccount, or a built-in default topic when that is
 * empty. Its JSON target must also be empty or equal the IMEI held by MqttManager.instance. A
 * matching payload is parsed into an OtaUpgradePayload. With a live foreground activity, a
 * DispatchRunnable is posted to that activity's UI thread; otherwise a notification is posted that
 * opens ConfirmUpgradeActivity with the payload in the "ota_payload" extra.
 */
package app.login;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.zenlelio.ham.activity.ConfirmUpgradeActivity;
import com.zenlelio.ham.activity.DispatchRunnable;
import com.zenlelio.ham.app.App;
import com.zenlelio.ham.bean.OtaUpgradePayload;

import app.mapui.ActivityStack;
import app.res.R;
import app.util.CommonUtils;
import app.util.HamUtils3;
import app.util.NotifyUtil;
import app.ham.dao.HamUtils;
import mqtt.MqttManager;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;

/**
 * MqttAppUpgrade 监听 APP 升级指令
 *
 * MQTT 的 OTA 指令 Topic 收到发给本机的升级信息后，有前台 Activity 时弹出升级对话框，
 * 否则改为发送通知。
 */
public final class MqttUpgradeListener implements IMqttMessageListener {
    public MqttUpgradeListener(HamUtils3 hamUtils) {
    }

    /**
     * 当有订阅的消息到达时被调用
     */
    @Override
    public final void messageArrived(String topic, MqttMessage mm) {
        // The bytes are decoded with the platform default charset. The full text is logged before
        // any topic check, so every message that reaches this listener is logged, including ones
        // that are then ignored.
        String jsonPayload = new String(mm.getPayload());
        CommonUtils.logDebug("ham_MqttAppUpgrade", "收到消息 Topic: "
                + topic + ", Payload: " + jsonPayload);
        try {
            // 未配置时使用默认的 OTA 指令 Topic
            String otaCmdTopic = HamUtils.pendingAccount;
            if (TextUtils.isEmpty(otaCmdTopic)) {
                otaCmdTopic = "ota/android/VHAM_Pro/cmd";
            }
            // A message on any other topic is dropped with no further log.
            if (otaCmdTopic.equals(topic)) {
                // 解析Payload
                OtaUpgradePayload payload = OtaUpgradePayload.fromJson(jsonPayload);
                // TextUtils.isEmpty also accepts null, so a payload with no target is accepted by
                // every device. A non-empty target must equal the IMEI exactly, or the message is
                // dropped without a log.
                if (TextUtils.isEmpty(payload.getTarget())
                        || payload.getTarget().equals(MqttManager.instance.imei)) {
                    // 前台有Activity，直接弹出对话框
                    Activity topActivity = ActivityStack.INSTANCE.topActivity();
                    // An activity that is already finishing is treated the same as no foreground
                    // activity, so the notification path is taken instead.
                    if (topActivity != null && !topActivity.isFinishing()) {
                        CommonUtils.logWarning("ham_MqttAppUpgrade", "找到前台Activity: " + topActivity.getClass().getSimpleName()
                                + ", 弹出升级对话框");
                        // The dialog work is posted to the activity's UI thread, because this
                        // callback runs on the MQTT client's own thread.
                        topActivity.runOnUiThread(new DispatchRunnable(topActivity, payload, 26, false));
                    } else {
                        if (null != App.instance) {
                            CommonUtils.logWarning("ham_MqttAppUpgrade", "当前无前台Activity，"
                                    + "无法弹出升级对话框，改成发送通知");
                            Intent intent = new Intent(
                                    App.instance,
                                    ConfirmUpgradeActivity.class);
                            intent.putExtra("ota_payload", payload);
                            // The intent is started from the application context, not from an
                            // activity, so it needs FLAG_ACTIVITY_NEW_TASK.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            PendingIntent pendingIntent;
                            // Android 12 and later require a PendingIntent to declare its
                            // mutability, so FLAG_IMMUTABLE is added there. The request code is
                            // fixed and FLAG_UPDATE_CURRENT is set, so a second upgrade
                            // notification replaces the pending intent's extras with the newer
                            // payload.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                pendingIntent = PendingIntent.getActivity(
                                        App.instance,
                                        20260911,
                                        intent,
                                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                            } else {
                                pendingIntent = PendingIntent.getActivity(
                                        App.instance,
                                        20260911,
                                        intent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);
                            }
                            NotifyUtil.showNotification(
                                    pendingIntent,
                                    App.instance.getString(R.string.new_version_found),
                                    payload.getVersionName());
                        } else {
                            CommonUtils.logWarning("ham_MqttAppUpgrade",
                                    "App.getInstance() 为空 无法发送通知");
                        }
                    }
                }
            }
        } catch (JSONException je) {
            // Only JSON parse errors are caught here; any other exception thrown in this method
            // propagates back to the MQTT client.
            CommonUtils.logException("ham_MqttAppUpgrade", "解析OTA升级数据失败", je);
        }
    }
}
