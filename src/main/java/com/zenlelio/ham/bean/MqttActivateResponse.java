/*
 * Turns the JSON body of an activation reply into a response code, message, update flag, MQTT
 * connection settings and two topic strings. fromJson is the only code that fills the fields; the
 * getters only read them. When the reply holds an mqtt object, parsing also copies the two topics
 * into static fields of HamUtils, which changes shared state outside this object.
 */
package com.zenlelio.ham.bean;

import android.text.TextUtils;

import app.ham.dao.HamUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MqttActivateResponse {

    /**
     * isSuccess compares the parsed code against this value.
     */
    public static final int CODE_SUCCESS = 200;

    private int code;
    private String message;
    private boolean hasUpdate;

    // ===== MQTT 配置 =====
    private String mqttHost;
    private int mqttPort;
    private String mqttClientId;
    private String mqttUsername;
    private String mqttPassword;
    private int mqttQos;
    private int mqttKeepalive;

    // ===== Topic =====
    private String mqttTopicCmd;      // 后台 → 设备
    private String mqttTopicReport;   // 设备 → 后台

    /**
     * 解析激活返回 JSON
     */
    public static MqttActivateResponse fromJson(String jsonName) throws JSONException {
        // Text that is not a JSON object throws JSONException here; keys that are missing fall
        // back to the defaults given below.
        JSONObject obj = new JSONObject(jsonName);
        MqttActivateResponse resp = new MqttActivateResponse();
        // A missing code gives 0, so isSuccess returns false.
        resp.code = obj.optInt("code", 0);
        resp.message = obj.optString("message", "");
        resp.hasUpdate = obj.optBoolean("has_update", false);

        // If mqtt is absent or not an object, the MQTT fields keep Java defaults (null strings and
        // 0 numbers), not the defaults below, and HamUtils is left unchanged.
        JSONObject mqttObj = obj.optJSONObject("mqtt");
        if (mqttObj != null) {
            resp.mqttHost = mqttObj.optString("host", "");
            // Missing keys give port 1883, qos 2 and keepalive 60.
            resp.mqttPort = mqttObj.optInt("port", 1883);
            resp.mqttClientId = mqttObj.optString("client_id", "");
            resp.mqttUsername = mqttObj.optString("username", "");
            resp.mqttPassword = mqttObj.optString("password", "");
            resp.mqttQos = mqttObj.optInt("qos", 2);
            resp.mqttKeepalive = mqttObj.optInt("keepalive", 60);

            resp.mqttTopicCmd = mqttObj.optString("topic_cmd", "");
            // Removes every backslash left in the parsed topic, so dev\cmd becomes devcmd; an
            // empty topic stays empty.
            if (!TextUtils.isEmpty(resp.mqttTopicCmd)){
                resp.mqttTopicCmd = TextUtils.isEmpty(resp.mqttTopicCmd) ? resp.mqttTopicCmd : resp.mqttTopicCmd.replace("\\", "");
            }
            // Side effect: the command topic is stored in the static HamUtils.pendingAccount. It
            // is an empty string when topic_cmd is missing.
            HamUtils.pendingAccount = resp.mqttTopicCmd;
            resp.mqttTopicReport = mqttObj.optString("topic_report", "");
            if (!TextUtils.isEmpty(resp.mqttTopicReport)){
                resp.mqttTopicReport = TextUtils.isEmpty(resp.mqttTopicReport) ? resp.mqttTopicReport : resp.mqttTopicReport.replace("\\", "");
            }
            // The report topic is stored the same way in HamUtils.pendingIp.
            HamUtils.pendingIp = resp.mqttTopicReport;
        }
        return resp;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    // ===== getter =====

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public String getMqttHost() {
        return mqttHost;
    }

    public int getMqttPort() {
        return mqttPort;
    }

    public String getMqttClientId() {
        return mqttClientId;
    }

    public String getMqttUsername() {
        return mqttUsername;
    }

    public String getMqttPassword() {
        return mqttPassword;
    }

    public int getMqttQos() {
        return mqttQos;
    }

    public int getMqttKeepalive() {
        return mqttKeepalive;
    }

    public String getMqttTopicCmd() {
        return mqttTopicCmd;
    }

    public String getMqttTopicReport() {
        return mqttTopicReport;
    }
}
