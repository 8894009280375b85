/*
 * Publishes the app name and version over MQTT on the IMEI's behalf, at most once for each
 * distinct content. It resolves the context from a weak reference, takes the first IMEI entry and
 * the topic, builds a JSON payload, and skips sending when that payload equals the last one stored
 * after a successful publish. A successful publish stores the payload, so a later call with the
 * same data returns "Has reported". A failed publish stores nothing, so the next call tries again.
 * The returned text explains an early exit and is "" after any publish attempt.
 */
package app.ham.task;

import android.content.Context;
import android.text.TextUtils;

import com.zenlelio.ham.bean.MqttMsgBuilder;

import app.LinkV7Manager;
import app.ham.dao.HamUtils;
import app.util.CommonUtils;
import app.util.ContactUtils;
import app.util.HamUtils2;
import mqtt.MqttManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 通过mqtt上报app的版本号和名称的任务
 */
public final class ReportVersionByMqttTask implements Callable {
    //上下文弱引用(本函数仅为了获取Imei和版本号信息,传入applicationContext即可)
    public WeakReference<Context> contextRef;
    //应用名称
    public String appName;
    //版本号,为0时会自行获取.
    public int versionCode = 0;


    @Override
    public final Object call() {

        //返回执行结果
        String toastStr = "";


        final Context context = contextRef != null ? contextRef.get() : null;
        if (context == null) {
            toastStr = "context can not be null";
            return toastStr;
        }

        //1.检测是否已经可以上报设备的信息.
        final String myMSISDN = HamUtils2.getImeiArray(context)[0];

        //mqtt主题
        String topic = HamUtils.pendingIp;
        // An empty pending topic falls back to the fixed report topic.
        if (TextUtils.isEmpty(topic)) {
            topic = "ota/android/VHAM_Pro/report";
        }
        // Without an IMEI nothing is built or sent, and the caller may retry later.
        if (TextUtils.isEmpty(myMSISDN)) {
            CommonUtils.logError("ham_ReportDeviceInfoByMqtt",
                    "Imei 无法获取,无法上报应用版本名称和版本号." + "主题是" + topic);
            //下次再继续.
            toastStr = "imei can not be empty";
            return toastStr;
        }

        //2.上报信息

        //框架名
        final String const_device_type = "ANDROID";
        //版本名
        final String hardware_release = HamUtils2.getVersionName(context);
        int hardware_sdk = HamUtils2.getVersionCode(context);
        // When versionCode is 0 it is resolved from appName and written back to the field, so
        // later calls on this instance reuse it.
        if (versionCode == 0) {
            versionCode = LinkV7Manager.resolveVersion(appName);
        }
        // For example, versionCode 12 gives "V12".
        String cpuArchitecture = "V" + versionCode;
        //名字
        final String device_name = ContactUtils.getMyName();
        //电量
        String battery = "";
        //电量是否在充电
        final int charging_status = 0;
        //开机时间
        final String device_boot_time = "上报版本号和名称";


        // The battery text, charging flag and boot-time text are fixed values here, so only the
        // IMEI, app, name and version values can change the payload.
        final String repJson = new MqttMsgBuilder().buildReportJson(myMSISDN, const_device_type,
                appName, device_name, hardware_release, hardware_sdk, cpuArchitecture, battery,
                charging_status, device_boot_time);

        //进行判断,如果和上一次成功发送的信息一样,就不再发送.
        String json = CommonUtils.getStringPref("reported_app_version_info_to_mqtt", "");
        // Uses exact string equality, so any change to a field, such as a new version or name,
        // causes a fresh publish.
        if (repJson.equals(json)) {
            toastStr = "Has reported";
            CommonUtils.logError("ham_ReportDeviceInfoByMqtt",
                    "已经成功上报过了，不再重复上报。" + repJson);
            return toastStr;
        }


        final MqttMessage message = new MqttMessage();
        // getBytes() uses the platform default charset.
        message.setPayload(repJson.getBytes());
        // QoS 1 asks the broker for at-least-once delivery, and the message is not retained for
        // later subscribers.
        message.setQos(1);
        message.setRetained(false);
        //准备上报
        final boolean success = MqttManager.instance.publish(topic, message);
        // On failure the stored payload is left unchanged, so the same content is retried next
        // time.
        if (success) {
            //成功
            CommonUtils.logDebug("ham_ReportDeviceInfoByMqtt", "上报成功." + repJson);
            //替换
            CommonUtils.saveString("reported_app_version_info_to_mqtt", repJson);
        }
        return toastStr;
    }
}
