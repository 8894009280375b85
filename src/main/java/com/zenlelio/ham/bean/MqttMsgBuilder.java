/*
 * Builds the JSON text for a device status report, covering device, user, app version, server id,
 * status, progress and message. The class keeps no state besides its log tag, so one instance can
 * build any number of reports.
 */
package com.zenlelio.ham.bean;

import app.util.CommonUtils;

import org.json.JSONObject;

public class MqttMsgBuilder {

    private final String TAG = "ham_MqttMsgBuilder";

    /**
     * 构建上报信息 JSON
     */
    public String buildReportJson(
            String imei,
            String deviceType,
            String userid,
            String userIdName,
            String appVersionName,
            int appVersionCode,
            String adminAffId,
            String description,
            int progress,
            String errorMsg
    ) {
        JSONObject json = new JSONObject();
        try {
            json.put("imei", imei);
            json.put("device_type", deviceType);

            json.put("userid", userid);
            json.put("userid_name", userIdName);

            json.put("app_version_name", appVersionName);
            json.put("app_version_code", appVersionCode);

            json.put("mc_srv_id", adminAffId);

            // A null or empty description becomes the empty string, so status is always present. A
            // null in the other string arguments makes JSONObject.put remove that key instead.
            json.put("status", description == null || description.isEmpty() ? "" : description);
            json.put("progress", progress);

            // 错误 / 完成 描述
            json.put("message", errorMsg == null || errorMsg.isEmpty() ? "" : errorMsg);

        } catch (Exception e) {
            // On failure the error is only logged, and the keys added so far are still returned as
            // JSON text.
            CommonUtils.logException(TAG, "构建 JSON 失败", e);
        }
        return json.toString();
    }
}
