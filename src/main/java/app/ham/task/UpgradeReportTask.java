/*
 * Publishes an upgrade-progress report for this device as a JSON MQTT message.
 * initDefaults(context) fills any field the caller left unset, and it must run before call().
 * call() reads the context only through contextRef and returns an error text when contextRef is
 * missing.
 */
package app.ham.task;

import android.content.Context;
import android.text.TextUtils;

import app.LinkV7Manager;
import app.ham.dao.HamUtils;
import app.util.ContactUtils;
import app.util.CommonUtils;
import app.util.HamUtils2;

import com.zenlelio.ham.bean.MqttMsgBuilder;

import mqtt.MqttManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public final class UpgradeReportTask implements Callable {

    public int stage;
    public int progress;
    public int targetVersion = 0;

    public String topic;
    public String imei;
    public String model;
    public String currentVersion;
    public String firmwareVersion;
    public String resultText;
    public String errorMessage;

    public WeakReference contextRef;

    /**
     * Only null fields, and a targetVersion of 0, are filled, so values set earlier win; an
     * existing contextRef is kept even when another context is passed.
     */
    public final void initDefaults(Context context) {

        if (contextRef == null) {
            contextRef = new WeakReference(context);
        }

        if (imei == null) {
            imei = HamUtils2.getImeiArray(context)[0];
        }

        if (topic == null) {
            String pendingIp = HamUtils.pendingIp;
            // A non-empty HamUtils.pendingIp is used as the topic; otherwise the fixed report
            // topic is used.
            topic = TextUtils.isEmpty(pendingIp) ? "ota/android/VHAM_Pro/report" : pendingIp;
        }

        if (firmwareVersion == null) {
            firmwareVersion = ContactUtils.getAccount();
        }

        if (model == null) {
            model = ContactUtils.getMyName();
        }

        if (resultText == null) {
            resultText = "成功";
        }

        // This step needs the firmwareVersion filled in just above, so the order of these blocks
        // matters.
        if (targetVersion == 0) {
            targetVersion = LinkV7Manager.resolveVersion(firmwareVersion);
        }

    }

    @Override
    public final Object call() {
        String tag = "ham_ReportUpgradeEvent";
        Context context = null;
        String errorInfo1 = "";
        if (contextRef != null) {
            context = (Context) contextRef.get();
        }

        if (context == null) {
            errorInfo1 = "context can not be null";
            return errorInfo1;
        }

        initDefaults(context);
        if (TextUtils.isEmpty(imei)) {
            String errorInfo = "Imei 无法获取,无法上报应用升级进度.主题是" + topic;
            CommonUtils.logError(tag, errorInfo);
            errorInfo1 = "imei can not be empty";
            return errorInfo1;
        }

        String reportJson = new MqttMsgBuilder().buildReportJson(imei, "ANDROID", firmwareVersion, model, "V" + currentVersion, stage, "V" + this.targetVersion, resultText, progress, errorMessage);
        MqttMessage message = new MqttMessage();
        message.setPayload(reportJson.getBytes());
        // QoS 1 asks for at-least-once delivery, and because the retained flag is off the broker
        // does not replay the report to later subscribers.
        message.setQos(1);
        message.setRetained(false);

        boolean ok = MqttManager.instance.publish(topic, message);
        if (ok) {
            errorInfo1 = "上报成功.";
            CommonUtils.logDebug(tag, errorInfo1.concat(reportJson));
        }

        // The result is the empty string whether or not publish succeeded; success shows only in
        // the debug log.
        errorInfo1 = "";
        return errorInfo1;
    }

}
